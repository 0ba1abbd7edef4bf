/*
 * Extends the load-more adapter with automatic paging: binding a row near the end asks the
 * LoadCallback for more data, and while loading, the row after the data takes the progress type.
 * The attached RecyclerView is tracked between attach and detach so the request can be posted as
 * this adapter's own Runnable.
 */
package com.selsavex.zixun.ui.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 分页加载更多的Adapter
 */

public abstract class PagingAdapter<T> extends LoadMoreAdapter<T> implements Runnable {

    private RecyclerView recyclerView;

    private LoadCallback loadCallback;

    /**
     * Number of rows from the end at which the next page is requested.
     */
    private int preloadOffset = 4;

    public PagingAdapter(Context context, LoadCallback loadCallback) {
        super(context);
        this.loadCallback = loadCallback;
    }

    public abstract int getItemViewTypeOf(int position);

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int item);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        onBindItemViewHolder(holder, position);
        int end = preloadOffset + position;
        // E.g. 20 items: binding position 16 gives 20, which triggers a request; nothing happens
        // while loading or when the callback disables loads.
        if (!loading && end >= getItemCount() && loadCallback.isLoadEnabled()) {
            // Pending runs are removed first so repeated binds queue only one request, and posting
            // defers onLoadMore until after the current bind pass.
            if (recyclerView != null && recyclerView.removeCallbacks(this)) {
                holder.itemView.post(this);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        int pos = position - getHeaderCount() - data.size();
        // 15001: 加载更多的进度条类型
        return pos < 0 || !loading ? getItemViewTypeOf(position) : 15001;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        return holder != null ? holder : onCreateItemViewHolder(parent, viewType);
    }

    public int getHeaderCount() {
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView view) {
        super.onDetachedFromRecyclerView(view);
        recyclerView = null;
    }

    @Override
    public void run() {
        loadCallback.onLoadMore();
    }


    public interface LoadCallback {
        boolean isLoadEnabled();

        void onLoadMore();
    }
}
