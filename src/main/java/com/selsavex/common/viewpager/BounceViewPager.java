/*
 * Measures horizontal finger travel between move events. When the drag points outward from the
 * first or last page, it shifts every page view by a reduced amount and keeps the move from
 * ViewPager. overscroll holds that shift and is the only state carried between moves. A release
 * animates the pages back and resets it.
 */
package com.selsavex.common.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that, dragged past its first or last page, lets the pages follow the finger a
 * little and springs back when released.
 */
public class BounceViewPager extends ViewPager {

    /**
     * Pages follow 35% of the finger's travel, so 100 px outward gives 35 px.
     */
    private static final float RESISTANCE = 0.35f;
    private static final long BACK_DURATION = 200;

    private float lastX;
    private float overscroll;

    public BounceViewPager(Context context) {
        super(context);
    }

    public BounceViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Travel is measured per event, not in total, because lastX moves on every event.
                float dx = ev.getX() - lastX;
                lastX = ev.getX();
                // Once overscrolled, every move adjusts the shift, even a move back toward the
                // pages.
                if (getAdapter() != null && (overscroll != 0 || atEdge(dx))) {
                    overscroll += dx * RESISTANCE;
                    // Only away from the edge: back past zero the pager scrolls normally again.
                    if (!atEdge(overscroll)) {
                        // Example: on the first page with overscroll 10, a move of -40 gives -4,
                        // which is not at the edge, so it resets to 0.
                        overscroll = 0;
                    }
                    setPagesTranslation(overscroll);
                    if (overscroll != 0) {
                        // Consumed moves never reach ViewPager, so it does not scroll while the
                        // pages are shifted.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (overscroll != 0) {
                    // Reset at once while the pages animate back, so the next gesture starts from
                    // 0.
                    overscroll = 0;
                    for (int i = 0; i < getChildCount(); i++) {
                        getChildAt(i).animate().translationX(0).setDuration(BACK_DURATION).start();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isFirst() {
        return getCurrentItem() == 0;
    }

    private boolean isLast() {
        return getAdapter() != null && getCurrentItem() == getAdapter().getCount() - 1;
    }

    /**
     * True when a move by dx pulls past the first (dx > 0) or the last page (dx < 0).
     */
    private boolean atEdge(float dx) {
        return (dx > 0 && isFirst()) || (dx < 0 && isLast());
    }

    private void setPagesTranslation(float translation) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(translation);
        }
    }
}
