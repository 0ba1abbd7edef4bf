/*
 * Shows keyword strings as single text rows from the platform's one-line layout and reports taps
 * to an optional listener. The adapter keeps its own list, filled by copying in the constructor
 * and in setData. Later changes to a caller's list are therefore not shown until setData is called
 * again.
 */
package com.selsavex.zixun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of search keywords, one text row each; a tapped keyword is handed to the listener.
 */
public class KeywordAdapter extends RecyclerView.Adapter<KeywordAdapter.KeywordViewHolder> {

    public interface ItemClickListener {
        void onItemClick(String keyword, int position);
    }

    private Context context;
    /**
     * The adapter's own copy, never null. A null list in the constructor or in setData leaves it
     * empty or unchanged.
     */
    private List<String> keywords = new ArrayList<>();
    private ItemClickListener listener;

    public KeywordAdapter(Context context, List<String> keywords) {
        this.context = context;
        if (keywords != null) {
            this.keywords.addAll(keywords);
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The words are copied; with clear set the old ones are dropped first, otherwise the new
     * ones are appended.
     */
    public void setData(List<String> keywords, boolean clear) {
        if (clear) {
            this.keywords.clear();
        }
        if (keywords != null) {
            this.keywords.addAll(keywords);
        }
        notifyDataSetChanged();
    }

    @Override
    public KeywordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new KeywordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(KeywordViewHolder holder, final int position) {
        // The keyword and the position are captured when the row is bound and handed to the
        // listener on a tap.
        final String keyword = keywords.get(position);
        holder.textView.setText(keyword);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still gets the tap.
                // With none set, a tap does nothing.
                if (listener != null) {
                    listener.onItemClick(keyword, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    static class KeywordViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        KeywordViewHolder(View itemView) {
            super(itemView);
            // android.R.id.text1 is the text view inside simple_list_item_1, the layout inflated
            // in onCreateViewHolder.
            textView = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }
}
