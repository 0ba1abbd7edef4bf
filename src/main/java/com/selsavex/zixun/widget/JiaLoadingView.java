/*
 * Loading page that slides a ray image across a slogan image over and over. start() creates the
 * animator lazily and is posted from the constructor, because it reads measured widths. The
 * animator's end listener restarts it after a 400 ms delay, which makes the loop endless.
 * Visibility changes pause and resume it, with a manual cancel-and-seek path below API 19, and
 * detaching ends it and removes the listener and the pending start.
 */
package com.selsavex.zixun.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selsavex.zixun.R;

public class JiaLoadingView extends RelativeLayout {
    /**
     * Each sweep lasts 700 ms and is preceded by a 400 ms pause.
     */
    private static final long DURATION_TIME = 700L;
    private static final long DELAY_TIME = 400L;

    private ImageView mRayView;
    private ImageView mSloganView;
    private ObjectAnimator animator;
    /**
     * Play position saved by animatorPause for the resume path below API 19.
     */
    private long currentPlayTime;
    private Animator.AnimatorListener listener;
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            start();
        }
    };

    public JiaLoadingView(Context context) {
        super(context);
        initView();
    }

    public JiaLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public JiaLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_loading_page, this);
        mRayView = (ImageView) view.findViewById(R.id.ray);
        mSloganView = (ImageView) view.findViewById(R.id.slogan);
        // start() reads measured widths, so it runs later from the message queue rather than
        // during construction.
        post(mRunnable);
    }

    private void start() {
        if (animator == null) {
            // Moves the ray from half its own width to the slogan's width plus half the ray's
            // width; a 40-pixel ray and a 300-pixel slogan give translationX from 20 to 320.
            animator = ObjectAnimator.ofFloat(mRayView, "translationX", mRayView.getMeasuredWidth() / 2, mSloganView.getMeasuredWidth() + mRayView.getMeasuredWidth() / 2);
            animator.setDuration(DURATION_TIME);
            animator.setStartDelay(DELAY_TIME);
            listener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {}

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Restarting from onAnimationEnd, rather than using a repeat count, applies
                    // the 400 ms delay again before every sweep.
                    JiaLoadingView.this.animator.setStartDelay(DELAY_TIME);
                    JiaLoadingView.this.animator.start();
                }

                @Override
                public void onAnimationCancel(Animator animator) {}

                @Override
                public void onAnimationRepeat(Animator animator) {}
            };
            animator.addListener(listener);
        }
        animator.start();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // GONE and INVISIBLE pause the animation; any other visibility resumes it.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            if (animator != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    animator.pause();
                } else {
                    animatorPause();
                }
            }
        } else {
            if (animator != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    animator.resume();
                } else {
                    animatorResume();
                }
            }
        }
    }

    /**
     * 从暂停状态回复播放
     */
    private void animatorResume() {
        // Restarts and then seeks to the saved time; a pause at 350 ms resumes halfway through the
        // 700 ms sweep.
        animator.start();
        animator.setCurrentPlayTime(currentPlayTime);
    }

    /**
     * 暂停播放的动画
     */
    public void animatorPause() {
        currentPlayTime = animator.getCurrentPlayTime();
        animator.cancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Stops the loop and drops its listener and any start() still queued from the
            // constructor.
            animator.end();
            animator.removeAllListeners();
            removeCallbacks(mRunnable);
        }
    }
}
