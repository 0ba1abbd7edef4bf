/*
 * Scroll listener for a paged linear list. It asks the callback for more data as the first visible
 * item nears the end, and it reports the page landed on when scrolling stops. isLoading blocks
 * further requests until setLoadingComplete is called. With the no-argument constructor, loading
 * is disabled and no callback is set, so only onPageSelect is active.
 */
package com.selsavex.zixun.widget.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class OnPageScrollListener extends RecyclerView.OnScrollListener {

    private static final int THRESHOLD = 2;

    private OnLoadRequestCallBack mCallBack;

    private boolean isLoading = false;

    private boolean mLoadEnable = false;

    public OnPageScrollListener(OnLoadRequestCallBack callBack) {
        this.mCallBack = callBack;
        mLoadEnable = true;
    }

    public OnPageScrollListener() {

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int count = layoutManager.getItemCount();
        // Example: with 10 items and first visible position 7, this gives 8, and 8 + 2 >= 10
        // triggers loadMore.
        int lastPosition = layoutManager.findFirstVisibleItemPosition() + 1;
        if (mLoadEnable) {
            if (count > 0 && !isLoading && lastPosition + THRESHOLD >= count) {
                // isLoading is set even when there is no callback, so loading stays blocked until
                // setLoadingComplete.
                isLoading = true;
                if (mCallBack != null) {
                    mCallBack.loadMore();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // This can be NO_POSITION (-1) when no item is fully visible.
            onPageSelect(layoutManager.findLastCompletelyVisibleItemPosition());
        }
    }

    public abstract void onPageSelect(int position);

    public void setLoadingEnable(boolean b) {
        this.mLoadEnable = b;
    }


    public void setLoadingComplete() {
        this.isLoading = false;
    }

    public interface OnLoadRequestCallBack {

        void loadMore();
    }

}
