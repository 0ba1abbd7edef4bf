/*
 * Extends the paging listener to report when item 0 leaves or returns to the first attached slot,
 * after the paging check has run. topItemVisible and hasCallShow make each callback fire once per
 * change. OnTopItemMiss fires once on leaving the top, and OnTopItemShow fires once on returning,
 * including on the first scroll while at the top. Without a callback, neither flag changes.
 */
package com.selsavex.zixun.widget.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TopItemStateScrollListener extends RecyclerLoadingScrollListener {

    private OnTopItemDisplayCallBack mCallBack;

    private boolean hasCallShow;

    private boolean topItemVisible = true;

    public TopItemStateScrollListener(OnLoadItems callback) {
        super(callback);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (recyclerView.getChildCount() > 0) {
            View view = recyclerView.getChildAt(0);
            // This uses the first attached child, so item 0 counts as shown while it is still
            // attached, even if only part of it is on screen.
            int position = recyclerView.getLayoutManager().getPosition(view);
            if (position != 0) {
                if (mCallBack != null && topItemVisible) {
                    mCallBack.OnTopItemMiss();
                    topItemVisible = false;
                    hasCallShow = false;
                }
            } else {
                if (mCallBack != null) {
                    if (!hasCallShow) {
                        mCallBack.OnTopItemShow();
                        hasCallShow = true;
                    }
                    topItemVisible = true;
                }
            }
        }

    }

    public void setOnTopItemDisplayCallBack(OnTopItemDisplayCallBack callBack) {
        this.mCallBack = callBack;
    }

    public interface OnTopItemDisplayCallBack {

        public void OnTopItemMiss();

        public void OnTopItemShow();
    }



}
