/*
 * Turns vertical drags into a downward shift of the content and the header, and runs the refresh
 * state around that shift. A pull can begin in onInterceptTouchEvent, for a gesture that starts on
 * a child, or in onTouchEvent, for one that starts on the frame itself. From then on onTouchEvent
 * maps finger travel to offset. Every move goes through setOffset, which stores offset, places the
 * views through applyOffset and reports to onPositionChanged. Drags and animations share offset,
 * so each cancels the running animator before writing. The handler must call refreshComplete to
 * leave the refreshing state.
 */
package com.selsavex.common.pullrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose content can be pulled down to start a refresh.
 * <p>
 * A vertical drag on the content moves it down (at half the finger's distance) when the frame is
 * enabled, pull-to-refresh is enabled, nothing is refreshing and the PtrHandler's
 * checkCanDoRefresh agrees. Released past the threshold (the header's height, at least 64 dp) it
 * starts refreshing: the content stays lowered by the threshold and onRefreshBegin is called.
 * refreshComplete() ends the refresh and moves the content back. autoRefresh() starts a refresh
 * without a drag.
 */
public class PtrFrame extends FrameLayout {

    private static final int MIN_THRESHOLD_DP = 64;
    /**
     * The content moves half the finger's travel: a 300 px drag gives an offset of 150 px.
     */
    private static final float RESISTANCE = 0.5f;
    private static final long BACK_DURATION = 200;

    private PtrHandler ptrHandler;
    private View headerView;
    /**
     * Set only in startRefresh and cleared only in refreshComplete. While it is true, canStartPull
     * refuses new pulls.
     */
    private boolean refreshing;
    private boolean pullToRefreshEnabled = true;
    private boolean disableWhenHorizontalMove;

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    /**
     * Once a gesture is judged sideways while disableWhenHorizontalMove is set, this stays latched
     * until the next DOWN, so no later move can start a pull.
     */
    private boolean horizontalMove;
    /**
     * The downward shift in pixels: 0 at rest, and the threshold while refreshing.
     */
    private int offset;
    private ValueAnimator offsetAnimator;

    public PtrFrame(Context context) {
        this(context, null);
    }

    public PtrFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    /**
     * The view shown above the content while it is pulled down; it is added as a child.
     */
    public void setHeaderView(View header) {
        // The old header is removed first, so only one header child exists and getContentView
        // skips exactly that one.
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        if (header != null) {
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * The first child that is not the header.
     */
    public View getContentView() {
        // Skips the header wherever it sits in child order. Returns null when there is no other
        // child.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                return child;
            }
        }
        return null;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        pullToRefreshEnabled = enabled;
    }

    public boolean isPullToRefreshEnabled() {
        return pullToRefreshEnabled;
    }

    /**
     * When true, a gesture that starts mostly sideways (a banner or pager swipe) never pulls.
     */
    public void disableWhenHorizontalMove(boolean disable) {
        disableWhenHorizontalMove = disable;
    }

    /**
     * Starts refreshing now, without a drag, when the frame and pull-to-refresh are enabled and
     * no refresh is running.
     */
    public void autoRefresh() {
        // A call during a refresh is ignored, so onRefreshBegin is never called twice for one
        // refresh.
        if (refreshing || !isEnabled() || !pullToRefreshEnabled) {
            return;
        }
        startRefresh();
    }

    /**
     * Ends the running refresh and moves the content back to its place.
     */
    public void refreshComplete() {
        refreshing = false;
        onRefreshStateChanged(false);
        animateOffsetTo(0);
    }

    private void startRefresh() {
        // The flag is set before the handler is told, so isRefreshing is already true inside
        // onRefreshBegin and a nested autoRefresh returns at once.
        refreshing = true;
        onRefreshStateChanged(true);
        animateOffsetTo(getThreshold());
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    private boolean canStartPull() {
        // The handler is asked last, only when the local switches allow a pull. Without a handler
        // no drag can pull, but autoRefresh still works.
        return isEnabled() && pullToRefreshEnabled && !refreshing && ptrHandler != null
                && ptrHandler.checkCanDoRefresh(this, getContentView(), headerView);
    }

    protected int getThreshold() {
        // Converts dp to pixels: at density 2.0 the minimum is 128 px. The header height is 0
        // before layout, so until then the minimum alone decides.
        int min = (int) (MIN_THRESHOLD_DP * getResources().getDisplayMetrics().density);
        int headerHeight = headerView == null ? 0 : headerView.getHeight();
        return Math.max(min, headerHeight);
    }

    protected int getOffset() {
        return offset;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every DOWN clears the previous gesture's drag state and sideways latch.
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                horizontalMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is classified, the answer stays fixed: true keeps intercepting
                // during a pull, and false leaves a sideways gesture to the child.
                if (dragging || horizontalMove) {
                    return dragging;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Sideways is tested first. Horizontal travel past the slop that exceeds the
                // vertical travel latches only when disableWhenHorizontalMove is set; otherwise
                // later moves may still pull.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    horizontalMove = disableWhenHorizontalMove;
                } else if (dy > touchSlop && dy > Math.abs(dx) && canStartPull()) {
                    dragging = true;
                    // Rebasing downY makes the offset start from 0 instead of jumping by the slop
                    // distance.
                    downY = ev.getY();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // A drag that begins on the frame itself (no child took the DOWN event).
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
                // Claims DOWN only when pulling is switched on, so the following moves reach this
                // method, where canStartPull is checked.
                return isEnabled() && pullToRefreshEnabled;
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float dy = ev.getY() - downY;
                if (dy > touchSlop && dy > Math.abs(ev.getX() - downX) && canStartPull()) {
                    dragging = true;
                    downY = ev.getY();
                }
            }
            return dragging || super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                cancelOffsetAnimation();
                // The offset follows total travel since the rebased downY, and moving back above
                // it clamps to 0. For example, 260 px of travel gives 130 px.
                setOffset((int) (Math.max(0, ev.getY() - downY) * RESISTANCE));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only a real UP past the threshold refreshes, and CANCEL always springs back.
                // With a threshold of 192, an offset of 200 refreshes and an offset of 150 returns
                // to 0.
                if (offset >= getThreshold() && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else {
                    animateOffsetTo(0);
                }
                break;
        }
        return true;
    }

    private void cancelOffsetAnimation() {
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
            offsetAnimator = null;
        }
    }

    private void animateOffsetTo(int target) {
        cancelOffsetAnimation();
        if (offset == target) {
            return;
        }
        offsetAnimator = ValueAnimator.ofInt(offset, target);
        offsetAnimator.setDuration(BACK_DURATION);
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        offsetAnimator.start();
    }

    private void setOffset(int value) {
        offset = value;
        applyOffset();
        onPositionChanged(offset, getThreshold());
    }

    private void applyOffset() {
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (headerView != null) {
            // The header sits just above the content's top edge: hidden at offset 0, and fully
            // shown once offset equals its height.
            headerView.setTranslationY(offset - headerView.getHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The header's translation depends on its measured height, which is known only after
        // layout. Reapplying here hides the header at rest once that height is set.
        applyOffset();
    }

    /**
     * Told whenever the content moves; offset is how far it is pulled down, in pixels.
     */
    protected void onPositionChanged(int offset, int threshold) {
    }

    /**
     * Told when a refresh starts (true) or completes (false).
     */
    protected void onRefreshStateChanged(boolean refreshing) {
    }
}
