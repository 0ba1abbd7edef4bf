/*
 * Requests the next page through OnLoadItems once the last attached item comes within
 * thresholdCount (8 by default) of the end and the callback says more items exist. mIsLoading
 * blocks repeat requests until setDoneLoading is called. startCount both sets the minimum item
 * count before loading can start and moves the trigger point earlier by that many items.
 */
package com.selsavex.zixun.widget.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerLoadingScrollListener extends RecyclerView.OnScrollListener {

    protected static final int PAGE_LOAD_THRESHOLD = 8;

    private int thresholdCount;

    private boolean mIsLoading;

    private OnLoadItems mCallback;

    private int startCount = 0;

    public RecyclerLoadingScrollListener(OnLoadItems callback) {
        super();
        mCallback = callback;
        mIsLoading = false;
        thresholdCount = PAGE_LOAD_THRESHOLD;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int visibleItems = recyclerView.getChildCount();
        int totalItems = layoutManager.getItemCount();
        // This is the position of the first attached child, or 0 when nothing is attached.
        int visibleFirstItem = 0;
        if (recyclerView.getChildCount() > 0) {
            View child = recyclerView.getChildAt(0);
            visibleFirstItem = recyclerView.getLayoutManager().getPosition(child);
        }

        // Example with 30 items, threshold 8 and startCount 0: loading starts once the first
        // position plus the attached count exceeds 22, such as first position 16 with 7 children
        // attached.
        if (totalItems > startCount && !mIsLoading && visibleFirstItem + visibleItems > totalItems - thresholdCount - startCount && mCallback.hasMoreItems()) {
            mIsLoading = true;
            mCallback.onLoadMore();
        }

    }

    public void setDoneLoading() {
        mIsLoading = false;
    }

    public void setThresholdCount(int thresholdCount) {
        this.thresholdCount = thresholdCount;
    }

    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

    public interface OnLoadItems {

        boolean hasMoreItems();

        void onLoadMore();

    }
}
