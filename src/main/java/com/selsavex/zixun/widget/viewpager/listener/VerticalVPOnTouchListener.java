/*
 * Tells the JiaVTPager, per gesture, whether it may intercept. Interception is blocked on down,
 * decided on each move from the drag direction since the start point and the list's scroll limits,
 * and released on up or cancel.
 */
package com.selsavex.zixun.widget.viewpager.listener;

import android.view.MotionEvent;
import android.view.View;

import com.selsavex.zixun.widget.viewpager.JiaVTPager;

/**
 * Set on a scrolling list inside a page of a JiaVTPager: while the list can still scroll in the
 * drag direction the pager keeps off; once the list is at its top (dragging down) or bottom
 * (dragging up) the pager may take the drag and turn the page.
 */
public class VerticalVPOnTouchListener implements View.OnTouchListener {

    private final JiaVTPager viewPager;
    private float startY;

    public VerticalVPOnTouchListener(JiaVTPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getRawY();
                viewPager.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - startY;
                // Example: dragging down (dy > 0) with the list already at its top, where
                // canScrollVertically(-1) is false, lets the pager take over.
                boolean atEdge = (dy > 0 && !v.canScrollVertically(-1))
                        || (dy < 0 && !v.canScrollVertically(1));
                viewPager.requestDisallowInterceptTouchEvent(!atEdge);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                viewPager.requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Returning false keeps the list's own touch handling running.
        return false;
    }
}
