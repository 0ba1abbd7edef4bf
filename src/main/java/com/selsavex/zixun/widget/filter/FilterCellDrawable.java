/*
 * Draws an open, stroked caret whose rotation follows a progress value, for use as a tab's toggle
 * icon. The path is rebuilt on every draw around the centre of a fixed width-by-height box, and
 * the caret turns from pointing down at progress 0 to pointing up at progress 1. Progress arrives
 * through the sliding-progress interface. The stroke color switches between two fixed colors only
 * when progress reaches either end value.
 */
package com.selsavex.zixun.widget.filter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class FilterCellDrawable extends Drawable implements FilterCellLayout.ToggleDrawableAction {

    private Paint mPaint;

    private final int width;
    private final int height;
    private Path path;
    /**
     * Animation progress, expected in 0..1. Zero means the tab is closed and one means it is open.
     */
    private float mProgress;

    public FilterCellDrawable(int width, int height) {
        this.width = width;
        this.height = height;

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.parseColor("#333333"));
        path = new Path();

    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public void draw(Canvas canvas) {
        // Rebuilt around the origin as an upward caret: bottom-left, then top-centre, then
        // bottom-right. Integer division rounds odd sizes down.
        path.rewind();
        path.moveTo(-width / 2, height / 2);
        path.lineTo(0, -height / 2);
        path.lineTo(width / 2, height / 2);
        // Progress maps linearly to rotation: 0 gives -180 degrees (pointing down), 0.5 gives -90,
        // and 1 gives 0 (pointing up).
        float angle = lerp(-180, 0, mProgress);

        final int sc = canvas.save();
        // Moving the origin first makes the rotation pivot on the centre of the width-by-height
        // box.
        canvas.translate(width / 2, height / 2);
        canvas.rotate(angle);
        canvas.drawPath(path, mPaint);
        canvas.restoreToCount(sc);
    }

    @Override
    public void setAlpha(int i) {
        int oldAlpha = mPaint.getAlpha();
        if (i != oldAlpha) {
            mPaint.setAlpha(i);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setSlidingProgress(float slideOffset) {
        setProgress(slideOffset);
    }

    public void setProgress(float progress) {
        if (mProgress != progress) {
            mProgress = progress;

            // Color changes only at exactly 0 or exactly 1. A value such as 0.4 keeps whichever
            // color was last set.
            if (mProgress == 0) {
                mPaint.setColor(Color.parseColor("#333333"));
            }

            if (mProgress == 1) {
                mPaint.setColor(Color.parseColor("#ee2d1b"));
            }

            invalidateSelf();
        }
    }

    public float getSlidingProgress() {
        return mProgress;
    }

    private static float lerp(float startValue, float endValue, float t) {
        return startValue + t * (endValue - startValue);
    }

    public void setColor(int color) {
        if( mPaint!=null) {
            mPaint.setColor(color);
            invalidateSelf();
        }
    }
}
