/*
 * Draws a grey full circle with a red arc over it whose sweep follows progress. Progress is a
 * value from 0 to 1, driven by one ValueAnimator at a time. start() replaces any running
 * animation, and the end callback tells the listener.
 */
package com.selsavex.zixun.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.selsavex.core.utils.DensityUtils;

/**
 * The ad page's countdown ring: start() fills the ring over the countdown, and the listener
 * hears when it is full. stop() fills it at once, so the listener hears it too; a ring taken off
 * its window halts without telling the listener.
 */
public class RoundProgressBar extends View {

    /**
     * Countdown length in milliseconds.
     */
    private static final long DURATION = 3000;

    public interface OnLoadingFinishListener {
        void finishLoading();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float strokeWidth = DensityUtils.dpToPx(2);
    private float progress;
    private ValueAnimator animator;
    private OnLoadingFinishListener listener;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    public void setOnProcessFinishListener(OnLoadingFinishListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Ending the previous run first fires its end callback, so restarting mid-countdown
        // reports one finishLoading for the interrupted run.
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Linear interpolation makes progress grow evenly: 1.5 s into the run it is 0.5.
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.finishLoading();
                }
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.end();
            // Cleared so a second stop() does nothing and the same end is not reported twice.
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listener is cleared before stop(), so the forced end reaches no one.
        listener = null;
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = strokeWidth / 2;
        // Insetting by half the stroke keeps the ring's outer edge inside the view.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.RED);
        // Starts at -90°, the top, and sweeps clockwise; progress 0.25 draws 90°, from twelve to
        // three o'clock.
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
    }
}
