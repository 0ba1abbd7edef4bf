/*
 * Turns single taps on RecyclerView children into OnItemClickListener callbacks. It does this by
 * feeding intercepted touch events to a GestureDetector whose only handled gesture is a single tap
 * up. It claims a touch for itself only while the list is settling. setItemClickEnable switches
 * clicks off and on.
 */
package com.selsavex.zixun.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener mListener;

    private boolean isEnable = true;

    GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes onTouchEvent report the tap, which the intercept
                // method then turns into a click.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // a touch while the list is settling is intercepted
        if (rv.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
            // Returning true routes the rest of the gesture to this listener's empty onTouchEvent,
            // so that touch produces no item click.
            return true;
        }
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        // Events reach the detector only when they fall over a child and the list is not being
        // dragged, so events during a drag are never counted toward a tap.
        if (childView != null && mListener != null && isEnable && rv.getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {
            if (mGestureDetector.onTouchEvent(e)) {
                // The position comes from the adapter and may be NO_POSITION if the child is being
                // removed.
                mListener.onItemClick(childView, rv.getChildAdapterPosition(childView));
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public void setItemClickEnable(boolean enable) {
        this.isEnable = enable;
    }

    public interface OnItemClickListener {

        public void onItemClick(View view, int position);
    }

}
