/*
 * Adds up vertical scroll in the direction that would change the controls' state, and calls the
 * subclass's onHide or onShow once the total passes 20 px. The total resets after each switch.
 * Controls are also forced back into view when the last item (from setMaxCount) is fully visible,
 * and whenever scrolling stops while they are hidden. The layout manager must be a
 * LinearLayoutManager when maxCount is positive.
 */
package com.selsavex.zixun.widget.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

abstract public class HideShowScrollListener extends RecyclerView.OnScrollListener {

    private static final int HIDE_THRESHOLD = 20;

    private int scrolledDistance = 0;

    private boolean controlsVisible = true;

    private int maxCount;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The check uses the total from earlier callbacks, and the current dy is added only
        // afterwards. Example: while visible, dy 15 then 10 gives 25, so onHide fires on the next
        // callback.
        if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
            onHide();
            controlsVisible = false;
            scrolledDistance = 0;
        } else if (scrolledDistance < -HIDE_THRESHOLD) {
            onShow();
            controlsVisible = true;
            scrolledDistance = 0;

        }
        if (maxCount > 0 && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() == maxCount - 1) {
            onShow();
            controlsVisible = true;
            scrolledDistance = 0;
        }

        // While visible only downward scroll counts, and while hidden only upward scroll counts.
        // Reversing direction stops the total from growing but does not clear it.
        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
            scrolledDistance += dy;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (!controlsVisible && newState == RecyclerView.SCROLL_STATE_IDLE) {
            onShow();
            controlsVisible = true;
            scrolledDistance = 0;
        }
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public abstract void onHide();

    public abstract void onShow();

}
