/*
 * Builds property animator sets for views. scaleIn and scaleOut scale a view up or down; expand
 * and collapse change its layout height frame by frame while fading its alpha. Each method only
 * builds and returns the set, and the caller must start it.
 */
package com.selsavex.zixun.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * 属性动画工具类
 *
 */
public class AnimUtils {
    public static AnimatorSet scaleIn(View target) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Scales from half size up to full size on both axes together.
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 0.5f, 1.0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 0.5f, 1.0f);
        animatorSet.playTogether(scaleY, scaleX);
        return animatorSet;
    }

    public static AnimatorSet scaleOut(View target) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Shrinks to 30% rather than to zero, so the view stays slightly visible at the end.
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 0.3f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 0.3f);
        animatorSet.playTogether(scaleY, scaleX);
        return animatorSet;
    }

    /**
     * height is the target height in pixels. The view must already have layout params, because
     * each frame writes into them.
     */
    public static AnimatorSet expand(final View target, int height) {
        AnimatorSet set = new AnimatorSet();
        final ValueAnimator va = ValueAnimator.ofInt(0, height);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                // Setting height and reassigning the params makes the view lay out again on every
                // frame.
                layoutParams.height = val;
                target.setLayoutParams(layoutParams);
            }
        });
        // Only the height animator gets 800 ms. The alpha animator keeps its own default duration,
        // so the fade can end before the height does.
        va.setDuration(800);
        va.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Listeners are removed at the end. Starting the same set again would then animate
                // only alpha and no longer the height.
                va.removeAllUpdateListeners();
                va.removeAllListeners();
            }
        });
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 0.3f, 1.0f);
        set.playTogether(alpha, va);
        return set;
    }

    /**
     * Mirrors expand, running the height from the given value down to 0.
     */
    public static AnimatorSet collapse(final View target, int height) {
        AnimatorSet set = new AnimatorSet();
        final ValueAnimator va = ValueAnimator.ofInt(height, 0);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                layoutParams.height = val;
                target.setLayoutParams(layoutParams);
            }
        });
        va.setDuration(800);
        va.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                va.removeAllUpdateListeners();
                va.removeAllListeners();
            }
        });
        // The view ends at height 0 and alpha 0.3; its visibility is not changed.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 1.0f, 0.3f);
        set.playTogether(alpha, va);
        return set;
    }
}
