/*
 * Draws the text of a TypefaceIcon as a drawable, in the typeface held by DEFALUT_TYPEFACE, at the
 * icon's size and in a color that follows the view's state. The constructor builds the paint first
 * and then measures the text with it to fix the bounds; draw, the intrinsic size and onStateChange
 * all reuse that paint and measured rect.
 */
package com.selsavex.zixun.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.Log;

public class TypefaceDrawable extends Drawable {

    /**
     * Read only when a drawable is created, so changing it affects drawables made afterwards, not
     * existing ones.
     */
    public static Typeface DEFALUT_TYPEFACE = Typeface.MONOSPACE;

    private final TypefaceIcon icon;
    private TextPaint mTextPaint;
    /**
     * Tight text bounds relative to the baseline; top is negative for glyphs above it.
     */
    private Rect rect = new Rect();
    private int color;

    public TypefaceDrawable(TypefaceIcon icon) {
        this.icon = icon;
        this.color = icon.getColor().getDefaultColor();
        initTextPaint();
        initBounds();
    }

    private void initBounds() {
        // Needs mTextPaint already set up, since the measured size depends on its text size and
        // typeface.
        mTextPaint.getTextBounds(String.valueOf(icon.getValue()), 0, icon.getValue().length(), rect);
        setBounds(0, 0, rect.width(), rect.height());
        Log.i("TypefaceDrawable", "w=" + rect.width() + "h=" + rect.height());
    }

    private void initTextPaint() {
        mTextPaint = new TextPaint();
        mTextPaint.setColor(this.color);
        mTextPaint.setTextSize(icon.getSize());
        mTextPaint.setTypeface(DEFALUT_TYPEFACE);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setUnderlineText(false);
        mTextPaint.setAntiAlias(true);
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 tells callers there is no intrinsic width, which happens when the text measures
        // empty.
        return rect.width() == 0 ? -1 : rect.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return rect.height() == 0 ? -1 : rect.height();
    }

    @Override
    public void draw(Canvas canvas) {
        // x is the bounds' center because the paint centers text there; a baseline at -rect.top
        // puts the top of the glyphs at y 0, so a top of -20 draws the baseline at 20.
        canvas.drawText(String.valueOf(icon.getValue()), getBounds().exactCenterX(), -rect.top, mTextPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mTextPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mTextPaint.setColorFilter(cf);
    }

    @Override
    public void clearColorFilter() {
        mTextPaint.setColorFilter(null);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public boolean isStateful() {
        return icon.getColor().isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean result;
        // Unmatched states fall back to the default color; true is returned only when the color
        // changes, which also redraws.
        int newColor = icon.getColor().getColorForState(state, icon.getColor().getDefaultColor());
        if (this.color != newColor) {
            this.color = newColor;
            mTextPaint.setColor(newColor);
            invalidateSelf();
            result = true;
        } else {
            result = super.onStateChange(state);
        }
        return result;
    }
}
