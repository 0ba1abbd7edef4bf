/*
 * Replacement span that redraws its text at a fixed size given in sp and shifts the baseline so
 * the glyphs sit centred between the line's top and bottom.
 */
package com.selsavex.zixun.widget.textview.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.selsavex.core.utils.DensityUtils;

public class VerticalCenterSpan extends ReplacementSpan {

    private int fontSize;

    public VerticalCenterSpan(int fontSize) {
        super();
        this.fontSize = fontSize;
    }

    /**
     * Width is measured with the resized paint; fm is left unchanged, so this span does not alter
     * the line height.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        text = text.subSequence(start, end);
        TextPaint tp = getTextPaint(paint);
        return (int) tp.measureText(text.toString());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {

        text = text.subSequence(start, end);
        TextPaint tp = getTextPaint(paint);
        Paint.FontMetricsInt fm = tp.getFontMetricsInt();

        // The baseline moves by the gap between the text middle and the line middle: y=100,
        // ascent=-20, descent=5, top=70, bottom=110 give 92-90=2, so the baseline is 98.
        canvas.drawText(text.toString(), x,
                y - ((y + fm.descent + y + fm.ascent) / 2 - (bottom + top) / 2), tp);
    }

    /**
     * getSize and draw both use this copy, so the measured width matches the drawn size and the
     * caller's paint keeps its own size.
     */
    private TextPaint getTextPaint(Paint paint) {
        TextPaint tp = new TextPaint(paint);
        int newSize = DensityUtils.spToPx(fontSize);
        tp.setTextSize(newSize);
        return tp;
    }
}
