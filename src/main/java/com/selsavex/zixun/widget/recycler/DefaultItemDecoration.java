/*
 * Reserves a strip of dividerHeight under every item, the last one included. onDraw paints beneath
 * the items: it fills the padded area with the background color, then paints each strip in the
 * divider color.
 */
package com.selsavex.zixun.widget.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Paints the list background in one color and a divider of the given height below every item.
 */
public class DefaultItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint backgroundPaint = new Paint();
    private final Paint dividerPaint = new Paint();
    private final int dividerHeight;

    public DefaultItemDecoration(int backgroundColor, int dividerColor, int dividerHeight) {
        backgroundPaint.setColor(backgroundColor);
        dividerPaint.setColor(dividerColor);
        this.dividerHeight = dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                parent.getWidth() - parent.getPaddingRight(), parent.getHeight() - parent.getPaddingBottom(),
                backgroundPaint);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Only attached children are walked, so strips are painted just for items on screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Decoration insets lie outside the margins, so the strip starts below the bottom
            // margin. Example: bottom 200, margin 8 and height 2 paint rows 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + dividerHeight, dividerPaint);
        }
    }
}
