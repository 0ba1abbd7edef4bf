/*
 * Shows a list of TopicFilterItemEntity names as toggleable text items in a RecyclerView.
 * onCreateViewHolder and onBindViewHolder hand off to newViewHolder and bindItem. A tap flips the
 * selected flag on the entity itself, redraws every row and then notifies the optional
 * OnFilterClickListener. Because selection is stored on the entities in data, any caller holding
 * the same entities sees the same state.
 */
package com.selsavex.zixun.ui.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsavex.zixun.R;
import com.selsavex.zixun.model.topic.TopicFilterItemEntity;
import com.selsavex.zixun.ui.base.adapter.BaseListAdapter;

public class TopicFilterAdapter extends BaseListAdapter<TopicFilterItemEntity, RecyclerView.ViewHolder> {

    private OnFilterClickListener filterClickListener;

    public interface OnFilterClickListener {
        void onFilterClick();
    }

    public TopicFilterAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds a TopicFilterViewHolder for every
        // viewType.
        bindItem((TopicFilterViewHolder) holder, position);
    }

    public TopicFilterViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.topic_filter_item, parent, false);
        return new TopicFilterViewHolder(view);
    }

    public void bindItem(TopicFilterViewHolder holder, int position) {
        final TopicFilterItemEntity item = data.get(position);
        holder.mTvName.setText(item.getName());
        // The listener captures the entity bound at this position, so a tap toggles that entity
        // even after the holder is later recycled and rebound.
        holder.mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelected(!item.isSelected());
                // A full redraw rebinds the tapped row, and that rebind applies its new selected
                // state through setSelected below.
                notifyDataSetChanged();
                if (filterClickListener != null) {
                    filterClickListener.onFilterClick();
                }
            }
        });
        // This is set on every bind because holders are recycled, and a reused view would
        // otherwise keep the previous item's selected state.
        holder.mTvName.setSelected(item.isSelected());
    }

    public void clearSelection() {
        // With null or empty data nothing is cleared and no redraw is requested.
        if (data != null && data.size() > 0) {
            for (TopicFilterItemEntity item : data) {
                item.setSelected(false);
            }
            notifyDataSetChanged();
        }
    }

    public void refresh() {
        if (data != null && data.size() > 0)
            notifyDataSetChanged();
    }

    static class TopicFilterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView mTvName;

        public TopicFilterViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        this.filterClickListener = listener;
    }
}
