/*
 * Keeps one offset from 0 (closed) to 1 (open) and turns it into a vertical translation of the
 * last child, so the drawer hangs above the top edge when closed and slides down over the content.
 * openDrawer and closeDrawer both go through slideTo, which animates the offset and, on each
 * frame, calls applyOffset and reports the slide. onLayout applies the offset again because the
 * translation depends on the drawer's height. Only the end of an animation sets the offset exactly
 * to its target, and that exact value is what isDrawerOpen tests.
 */
package com.selsavex.zixun.widget.filter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A drawer that slides down from the top. The first child is the content, the last child (when
 * there are two or more) is the drawer. Opening and closing are animated and reported to the
 * VerticalDrawerListener; while locked closed the drawer only moves through openDrawer/closeDrawer.
 */
public class VerticalDrawerLayout extends FrameLayout {

    public static final int STATE_IDLE = 0;
    public static final int STATE_SETTLING = 2;

    public static final int LOCK_MODE_UNLOCKED = 0;

    public interface VerticalDrawerListener {
        void onVerticalDrawerSlide(View drawerView, float slideOffset);

        void onVerticalDrawerOpened(View drawerView);

        void onVerticalDrawerClosed(View drawerView);

        void onVerticalDrawerStateChanged(int newState);
    }

    private VerticalDrawerListener drawerListener;
    private int lockMode = LOCK_MODE_UNLOCKED;
    /**
     * 0 is fully closed and 1 fully open; values in between are set only by a running animator, or
     * remain after one was cancelled.
     */
    private float offset;
    private ValueAnimator animator;

    public VerticalDrawerLayout(Context context) {
        super(context);
    }

    public VerticalDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerListener(VerticalDrawerListener listener) {
        this.drawerListener = listener;
    }

    public void setDrawerLockMode(int lockMode) {
        this.lockMode = lockMode;
    }

    public int getDrawerLockMode() {
        return lockMode;
    }

    public boolean isDrawerOpen() {
        return offset == 1f;
    }

    /** The gravity names the edge; this layout only has the top one. */
    public void openDrawer(int gravity) {
        slideTo(1f);
    }

    public void closeDrawer(int gravity) {
        slideTo(0f);
    }

    private View getDrawerView() {
        // With a single child there is no drawer, so applyOffset does nothing and listeners
        // receive null for the drawer view.
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
    }

    private void applyOffset() {
        View drawer = getDrawerView();
        if (drawer != null) {
            // Example: a 400px drawer at offset 0.25 is moved up by 300px, so its bottom 100px
            // show below the top edge.
            drawer.setTranslationY(-drawer.getHeight() * (1f - offset));
            drawer.setVisibility(offset > 0f ? VISIBLE : INVISIBLE);
        }
    }

    private void slideTo(final float target) {
        // Cancelling makes the old animator's end handler return early, so a reversed slide starts
        // from the current offset and the old target is never applied.
        if (animator != null) {
            animator.cancel();
        }
        // Reached only when there is nothing to move, and then no state change or opened/closed
        // callback is reported.
        if (offset == target) {
            return;
        }
        final View drawer = getDrawerView();
        if (drawerListener != null) {
            drawerListener.onVerticalDrawerStateChanged(STATE_SETTLING);
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                applyOffset();
                if (drawerListener != null) {
                    drawerListener.onVerticalDrawerSlide(drawer, offset);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) {
                    return;
                }
                offset = target;
                applyOffset();
                if (drawerListener != null) {
                    drawerListener.onVerticalDrawerStateChanged(STATE_IDLE);
                    // slideTo is only called with 1 or 0, so 1 reports opened and any other target
                    // reports closed.
                    if (target == 1f) {
                        drawerListener.onVerticalDrawerOpened(drawer);
                    } else {
                        drawerListener.onVerticalDrawerClosed(drawer);
                    }
                }
            }
        });
        animator.start();
    }
}
