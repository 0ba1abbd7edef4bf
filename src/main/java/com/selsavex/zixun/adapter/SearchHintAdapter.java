/*
 * Displays hint strings as one-line text rows and hands a tapped row's text, with its current
 * adapter position, to an optional listener.
 */
package com.selsavex.zixun.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The hint rows under a search box; a tapped row is handed to the listener.
 */
public class SearchHintAdapter extends RecyclerView.Adapter<SearchHintAdapter.HintViewHolder> {

    public interface OnHintClickListener {
        void onHintClick(String item, int position);
    }

    private Activity activity;
    private List<String> hints = new ArrayList<>();
    private OnHintClickListener listener;

    public SearchHintAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnHintClickListener(OnHintClickListener listener) {
        this.listener = listener;
    }

    @Override
    public HintViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new HintViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HintViewHolder holder, int position) {
        // The text is captured at bind time, while the position is looked up again when the row is
        // tapped.
        final String item = hints.get(position);
        holder.textView.setText(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap is ignored.
                if (listener != null) {
                    // getAdapterPosition reflects later changes to the list. It is
                    // RecyclerView.NO_POSITION if the row is no longer in the adapter.
                    listener.onHintClick(item, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return hints.size();
    }

    static class HintViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        HintViewHolder(View itemView) {
            super(itemView);
            // android.R.id.text1 is the text view of the simple_list_item_1 layout inflated in
            // onCreateViewHolder.
            textView = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }
}
