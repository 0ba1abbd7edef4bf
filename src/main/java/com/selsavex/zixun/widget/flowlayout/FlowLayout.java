/*
 * Measures and places children in rows. A child stays on the current row while the row's width
 * plus its own, margins included, fits the inner width; otherwise it opens a new row. onMeasure
 * and onLayout use the same break rule and both number rows from 1, asking isLineShown whether a
 * row counts. Rows past the limit add nothing to the measured size and their children get a
 * zero-size frame, while lineCounts, set during measure, keeps the full row count.
 */
package com.selsavex.zixun.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right in lines that wrap. With a line limit set, children past
 * the last shown line are not shown; getLineCounts still counts every line.
 */
public class FlowLayout extends ViewGroup {

    /**
     * -1 means no limit. With 0 no row is shown, because rows are numbered from 1.
     */
    private int maxShowLines = -1;
    private int lineCounts;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * -1 shows every line.
     */
    public void setMaxShowLines(int maxShowLines) {
        this.maxShowLines = maxShowLines;
        requestLayout();
    }

    public int getLineCounts() {
        return lineCounts;
    }

    private boolean isLineShown(int line) {
        return maxShowLines < 0 || line <= maxShowLines;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit every child fits on the first row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lines = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int widest = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the whole inner width, not against the space left on
            // its row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // lineWidth > 0 keeps a child wider than the whole row on its own row instead of
            // opening empty rows. Example, inner width 300 and children 120 wide: the first opens
            // row 1, the second fits (240), and the third (360) opens row 2.
            if (lines == 0 || (lineWidth > 0 && lineWidth + childWidth > maxWidth)) {
                // A row's height is added when the next row opens; the last row's height is added
                // after the loop.
                if (lines > 0 && isLineShown(lines)) {
                    height += lineHeight;
                }
                lines++;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            if (isLineShown(lines)) {
                widest = Math.max(widest, lineWidth);
            }
        }
        if (lines > 0 && isLineShown(lines)) {
            height += lineHeight;
        }
        // In the 300/120 example with a limit of 1, lineCounts is 2, while the measured width
        // covers 240 and the height covers only row 1.
        lineCounts = lines;
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int lines = 0;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lines == 0 || (x > getPaddingLeft() && x - getPaddingLeft() + childWidth > maxWidth)) {
                if (lines > 0) {
                    y += lineHeight;
                }
                lines++;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            if (isLineShown(lines)) {
                int left = x + lp.leftMargin;
                int top = y + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            } else {
                // Hidden children get an empty frame at the corner rather than being made GONE, so
                // the next measure still counts them.
                child.layout(0, 0, 0, 0);
            }
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // measureChildWithMargins and both passes cast to MarginLayoutParams; these overrides give
        // every child added here that type.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
