/*
 * Turns a ViewPager into a carousel: startAutoScroll posts the nextPage runnable on a main-thread
 * handler, and each run moves one page forward (wrapping to the first) and posts itself again
 * while autoScroll is set. A press pauses the chain and the matching release or cancel restarts
 * it. Detaching from the window drops the pending post but leaves autoScroll set, so attaching
 * again resumes paging. The constructors swap ViewPager's internal Scroller through reflection so
 * that setScrollDurationFactor can stretch the page animation.
 */
package com.selsavex.common.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager that moves to the next page every interval once startAutoScroll() is called; after
 * the last page it goes back to the first.
 */
public class JiaAutoViewPager extends ViewPager {

    /**
     * Gap in ms between page changes until setInterval is called.
     */
    private static final long DEFAULT_INTERVAL = 3000;

    private long interval = DEFAULT_INTERVAL;
    private boolean autoScroll;
    private boolean stopScrollWhenTouch = true;
    /**
     * True only between a press that paused a running auto scroll and the next release or cancel,
     * so a release never starts an auto scroll that was not running before the press.
     */
    private boolean stoppedByTouch;
    private DurationScroller scroller;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // With zero or one page there is nothing to move to, but the runnable still posts
            // itself again, so pages added later start turning without another start call.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                int next = getCurrentItem() + 1;
                // With 4 pages, item 3 gives next 4, which is >= 4, so the pager goes back to item
                // 0.
                setCurrentItem(next >= getAdapter().getCount() ? 0 : next, true);
            }
            if (autoScroll) {
                // Re-reads interval on every post, so a new interval applies from the next change;
                // a post already waiting keeps its old delay.
                handler.postDelayed(this, interval);
            }
        }
    };

    public JiaAutoViewPager(Context context) {
        super(context);
        initScroller();
    }

    public JiaAutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    /**
     * Time between two page changes, in ms.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps repeated starts from running two chains of posts at once; the first
        // page change comes a full interval after the start.
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(nextPage);
    }

    /**
     * When true, touching the pager pauses the auto scroll until the finger is lifted.
     */
    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    /**
     * Makes the page change animation this many times longer.
     */
    public void setScrollDurationFactor(double factor) {
        if (scroller != null) {
            scroller.factor = factor;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN && autoScroll) {
                stoppedByTouch = true;
                // stopAutoScroll clears autoScroll, so a second press during the same gesture does
                // not set stoppedByTouch again.
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stoppedByTouch) {
                stoppedByTouch = false;
                // Restarting waits a full interval, so the page does not turn right after the
                // finger lifts.
                startAutoScroll();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the pending post is removed; autoScroll stays true, which is what
        // onAttachedToWindow checks to resume.
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            startAutoScroll();
        }
    }

    private void initScroller() {
        // ViewPager has no setter for its page animation length; its Scroller is swapped for one
        // that stretches the duration.
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            // ViewPager's own interpolator is reused so only the duration changes, not the easing.
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            field.set(this, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // Without these fields the default Scroller stays and setScrollDurationFactor does
            // nothing.
            scroller = null;
        }
    }

    private static class DurationScroller extends Scroller {

        /**
         * 1 keeps ViewPager's own durations until setScrollDurationFactor changes it.
         */
        double factor = 1;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // A factor of 2 turns a 250 ms scroll into 500 ms; the int cast drops any fraction of
            // a millisecond.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
