/*
 * Item decoration that reserves `space` pixels around RecyclerView items and paints dividers into
 * that gap with a Drawable, a Paint or both, skipping whichever is null. A plain
 * LinearLayoutManager gets offsets and strips that follow its orientation. A GridLayoutManager, or
 * any other manager, gets space on all four sides and is painted by one of two grid routines
 * chosen by style. All drawing walks attached children in getChildAt order, so indices count
 * visible children, not adapter positions, and after scrolling the first visible row is treated as
 * the first row.
 */
package com.selsavex.zixun.ui.post.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * PS: Not easy to resolve the right and bottom line ...
 */

public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Drawn when non-null; when dividerPaint is also set, the Paint rect is drawn over it with the
     * same bounds.
     */
    private Drawable divider;

    private Paint dividerPaint;

    private int lastPosition = -1;

    /**
     * In pixels; used both as the per-side item offset and as the divider thickness.
     */
    private int space;

    /**
     * 0 selects drawGridDividersSimple; any other value selects drawGridDividers.
     */
    private int style;

    public GridDividerDecoration(int space) {
        this.space = space;
    }


    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        // With no layout manager, rect is left as passed in, and nothing is reserved.
        if (parent.getLayoutManager() != null) {
            // GridLayoutManager extends LinearLayoutManager, so it is excluded here to reach the
            // grid branch.
            if (parent.getLayoutManager() instanceof LinearLayoutManager && !(parent.getLayoutManager() instanceof GridLayoutManager)) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
                if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    // Space on both sides of each item, so two neighbours end up 2 * space apart,
                    // e.g. 16 px for space 8.
                    rect.set(space, 0, space, 0);
                } else {
                    rect.set(0, space, 0, space);
                }
            } else {
                // Every side gets space, so inner gaps are 2 * space wide and outer edges space
                // wide.
                rect.set(space, space, space, space);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Runs before the children draw, so strips inside the reserved gap stay visible and any
        // part overlapping a child is covered by it.
        super.onDraw(c, parent, state);
        if (parent.getLayoutManager() != null) {
            if (parent.getLayoutManager() instanceof LinearLayoutManager && !(parent.getLayoutManager() instanceof GridLayoutManager)) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
                // A horizontal list gets a strip under each child across the padded width; a
                // vertical list gets a strip to the right of each child down the padded height.
                if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    drawHorizontalDividers(c, parent);
                } else {
                    drawVerticalDividers(c, parent);
                }
            } else {
                if (style == 0) {
                    drawGridDividersSimple(c, parent);
                } else {
                    drawGridDividers(c, parent);
                }
            }
        }
    }

    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each strip starts at the child's right edge plus its right margin and is space wide,
            // e.g. right 300, margin 0 and space 8 give x 300 to 308.
            final int dividerLeft = child.getRight() + params.rightMargin;
            final int dividerRight = dividerLeft + space;
            if (divider != null) {
                divider.setBounds(dividerLeft, top, dividerRight, bottom);
                divider.draw(canvas);
            }
            if (dividerPaint != null)
                canvas.drawRect(dividerLeft, top, dividerRight, bottom, dividerPaint);
        }
    }

    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each strip starts at the child's bottom plus its bottom margin and is space tall.
            final int dividerTop = child.getBottom() + params.bottomMargin;
            final int dividerBottom = dividerTop + space;
            if (divider != null) {
                divider.setBounds(left, dividerTop, right, dividerBottom);
                divider.draw(canvas);
            }
            if (dividerPaint != null)
                canvas.drawRect(left, dividerTop, right, dividerBottom, dividerPaint);
        }
    }

    private void drawGridDividersSimple(Canvas canvas, RecyclerView parent) {
        final GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        final int childCount = parent.getChildCount();
        // Decides how many leading children get a bottom strip. Example with span 3: 12 children
        // give lastRow 3 and lastViewCount 9, so the last row, 9 to 11, gets none; 8 children give
        // lastRow 1 and lastViewCount 3; 2 children give 2.
        int lastRow = parent.getChildCount() / layoutManager.getSpanCount() - 1;
        int lastRowIndex = lastRow < 1 ? 1 : lastRow;
        int lastViewIndex = lastRowIndex * layoutManager.getSpanCount();
        int lastViewCount = parent.getChildCount() < layoutManager.getSpanCount() ? parent.getChildCount() : lastViewIndex;

        //The last column position
        int newPosition = layoutManager.getSpanCount() - 1;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            //Draw the bottom divider
            if (i < lastViewCount) {
                final int dividerTop = child.getBottom() + params.bottomMargin;
                final int dividerBottom = dividerTop + space;
                // The horizontal extent grows with i rather than following the child's own left
                // edge. Example: margin 0, space 8, width 100 and i = 1 give left 16 and right 16
                // + 200 + 8 = 224.
                final int dividerLeft = (params.leftMargin + space) * (i + 1);
                final int dividerRight = dividerLeft + (child.getMeasuredWidth() * (i + 1)) + (space * i);
                if (divider != null) {
                    divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
                    divider.draw(canvas);
                }
                if (dividerPaint != null)
                    canvas.drawRect(dividerLeft, dividerTop, dividerRight, dividerBottom, dividerPaint);
            }

            //Draw the right divider, skipped at the tracked last column position
            if (i == newPosition) {
                // A right strip is skipped at newPosition, which then moves four indices on; with
                // span 4 the skips fall on 3, 7 and 11, the last column.
                newPosition += 4;
            } else {
                // The vertical extent comes from the row, i / span. Example: space 8, margin 0,
                // height 100, span 4 and i = 4 (row 1) give top 16 and bottom 108 * 2 + 8 = 224.
                final int dividerTop = (params.topMargin + space) * (i / layoutManager.getSpanCount() + 1);
                final int dividerBottom = (child.getMeasuredHeight() + space) * (i / layoutManager.getSpanCount() + 1) + space;

                final int dividerLeft = child.getRight() + params.rightMargin;
                final int dividerRight = dividerLeft + space;
                if (divider != null) {
                    divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
                    divider.draw(canvas);
                }
                if (dividerPaint != null)
                    canvas.drawRect(dividerLeft, dividerTop, dividerRight, dividerBottom, dividerPaint);
            }
        }
    }


    /**
     * Every child gets a bottom and a right strip. Children with i below the column count also get
     * a top strip, and those whose i is a multiple of it also get a left strip.
     */
    private void drawGridDividers(Canvas canvas, RecyclerView parent) {
        final GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        final int childCount = parent.getChildCount();
        final int columns = layoutManager.getSpanCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            //Bottom
            final int dividerTop = child.getBottom() + params.bottomMargin;
            final int dividerBottom = dividerTop + space;
            // The left end is the same for every child while the right end grows with i, e.g.
            // space 8, width 100, no margin or padding: i = 2 gives 8 to 8 + 300 + 16 = 324.
            final int dividerLeft = params.leftMargin + child.getPaddingLeft() + space;
            final int dividerRight = dividerLeft + (child.getMeasuredWidth() * (i + 1)) + space * i;
            if (divider != null) {
                divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
                divider.draw(canvas);
            }
            if (dividerPaint != null)
                canvas.drawRect(dividerLeft, dividerTop, dividerRight, dividerBottom, dividerPaint);
            //Right
            final int dividerTopTB = (params.topMargin + space) * (i / layoutManager.getSpanCount() + 1);
            // Uses the same row-based vertical extent as the simple routine; the x range follows
            // the child's right edge.
            final int dividerBottomTB = (child.getMeasuredHeight() + space) * (i / layoutManager.getSpanCount() + 1) + space;
            final int dividerLeftTB = child.getRight() + params.rightMargin;
            final int dividerRightTB = dividerLeftTB + space;
            if (divider != null) {
                divider.setBounds(dividerLeftTB, dividerTopTB, dividerRightTB, dividerBottomTB);
                divider.draw(canvas);
            }
            if (dividerPaint != null)
                canvas.drawRect(dividerLeftTB, dividerTopTB, dividerRightTB, dividerBottomTB, dividerPaint);
            //Top of the first row
            if (i < columns) {
                // The top strip sits at the child's top plus its top margin and is space tall,
                // with the same i-based horizontal extent as the simple routine's bottom strips.
                final int dividerTp = child.getTop() + params.topMargin;
                final int dividerBtm = dividerTp + space;
                final int dividerLf = (params.leftMargin + space) * (i + 1);
                final int dividerRt = dividerLf + (child.getMeasuredWidth() * (i + 1)) + (space * i);
                if (divider != null) {
                    divider.setBounds(dividerLf, dividerTp, dividerRt, dividerBtm);
                    divider.draw(canvas);
                }
                if (dividerPaint != null)
                    canvas.drawRect(dividerLf, dividerTp, dividerRt, dividerBtm, dividerPaint);
            }
            //Left of the first column
            if (i % columns == 0) {
                final int dividerTopBtm = (params.topMargin + space) * (i / layoutManager.getSpanCount() + 1);
                final int dividerBottomBtm = (child.getMeasuredHeight() + space) * (i / layoutManager.getSpanCount() + 1) + space;
                // The left strip starts at the child's left edge plus its left margin, is space
                // wide, and spans the row-based vertical extent.
                final int dividerLeftBtm = child.getLeft() + params.leftMargin;
                final int dividerRightBtm = dividerLeftBtm + space;
                if (divider != null) {
                    divider.setBounds(dividerLeftBtm, dividerTopBtm, dividerRightBtm, dividerBottomBtm);
                    divider.draw(canvas);
                }
                if (dividerPaint != null)
                    canvas.drawRect(dividerLeftBtm, dividerTopBtm, dividerRightBtm, dividerBottomBtm, dividerPaint);
            }
        }
    }
}
