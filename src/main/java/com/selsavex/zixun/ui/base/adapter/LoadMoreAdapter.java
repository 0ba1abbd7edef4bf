/*
 * Adds an optional trailing progress row to a list adapter: while loading is true the item count
 * grows by one and the row at loadMorePosition shows a progress bar. Subclasses must create
 * holders for every other view type themselves, since only type 15001 is handled here.
 */
package com.selsavex.zixun.ui.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.JiaProgressBar;

/**
 * 实现加载更多
 */

public abstract class LoadMoreAdapter<T> extends BaseListAdapter<T, RecyclerView.ViewHolder> {

    protected boolean loading = false;
    protected int loadMorePosition;

    public LoadMoreAdapter(Context context) {
        super(context);
    }


    @Override
    public int getItemCount() {
        return super.getItemCount() + (loading ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // 加载更多的进度条类型
            case 15001:
                return new ProgressViewHolder(inflater.inflate(R.layout.progress_1, parent, false));
        }
        // Other view types get null so a subclass can supply them.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (loading && position == loadMorePosition) {
            if (holder instanceof ProgressViewHolder) {
                ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
                progressViewHolder.progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showLoadMore() {
        if (!loading) {
            // Read before loading is set, so the position equals the data count, e.g. 20 items put
            // the progress row at index 20.
            loadMorePosition = getItemCount();
            loading = true;
            notifyItemInserted(loadMorePosition);
        }
    }

    public void hideLoadMore() {
        if (loading) {
            loading = false;
            // Removes the row at the position recorded when it was shown.
            notifyItemRemoved(loadMorePosition);
        }
    }

    static final class ProgressViewHolder extends RecyclerView.ViewHolder {
        public JiaProgressBar progressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = (JiaProgressBar) itemView.findViewById(android.R.id.progress);
        }
    }
}
