/*
 * Draws dividers in a vertical GridLayoutManager grid: a short vertical line to the right of each
 * cell not in the last column, and a full-width line below each cell not in the last row.
 * getItemOffsets reserves mSize on the same sides. Column and last row are derived from the
 * adapter position and span count, which assumes each item takes one span. Horizontal grids get
 * neither dividers nor offsets.
 */
package com.selsavex.zixun.widget.recycler;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class QuanziItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    private final int mSize;

    /**
     * color and size are resource ids for the divider's colour and thickness.
     */
    public QuanziItemDecoration(Resources resources, int color,int size) {
        mDivider = new ColorDrawable(resources.getColor(color));
        mSize = resources.getDimensionPixelSize(size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();
        if (mDivider != null && lm.getChildCount() != 0) {
            int itemCount = lm.getItemCount();
            int spanCount = lm.getSpanCount();
            // This is the number of items in the final row; zero means the last row is full.
            int lastRowCount = itemCount % spanCount;
            int childCount = parent.getChildCount();
            if (lm.getOrientation() == GridLayoutManager.VERTICAL) {// 绘制右面分割线
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    int position = parent.getChildAdapterPosition(child);
                    if ((position + 1) % spanCount != 0) {
                        int left = child.getRight();
                        int right = left + mSize;
                        // The vertical line covers only the middle third of the cell's height, so
                        // a 90 px cell gets a line from 30 px to 60 px.
                        int top = child.getTop() + child.getHeight() / 3;
                        int bottom = child.getBottom() - child.getHeight() / 3;
                        mDivider.setBounds(left, top, right, bottom);
                        mDivider.draw(c);
                    }

                    boolean isLastRow = false;
                    if (lastRowCount == 0) {
                        // Example with span 3: for 9 items, positions above 5 (that is, 6, 7 and
                        // 8) form the last row; for 10 items lastRowCount is 1, and only position
                        // 9 (above 8) does.
                        if (position > itemCount - spanCount - 1) {
                            isLastRow = true;
                        }
                    } else if (position > itemCount - lastRowCount - 1) {
                        isLastRow = true;
                    }

                    if (!isLastRow) {// 绘制下面分割线
                        int left = child.getLeft();
                        // Extending mSize past the right edge also covers the column gap, so the
                        // bottom lines of neighbouring cells join into one row line.
                        int right = child.getRight() + mSize;
                        int top = child.getBottom();
                        int bottom = child.getBottom() + mSize;
                        mDivider.setBounds(left, top, right, bottom);
                        mDivider.draw(c);
                    }
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();
        int itemCount = lm.getItemCount();
        int spanCount = lm.getSpanCount();
        int lastRowCount = itemCount % spanCount;
        int position = parent.getChildAdapterPosition(view);
        if (lm.getOrientation() == GridLayoutManager.VERTICAL) {
            boolean isLastRow = false;
            if ((position + 1) % spanCount != 0) {
                // This reserves only the right gap; left, top and bottom start at 0.
                outRect.set(0, 0, mSize, 0);
            }
            // The last-row test matches the one in onDraw, so the reserved gaps line up with the
            // drawn lines.
            if (lastRowCount == 0) {
                if (position > itemCount - spanCount - 1) {
                    isLastRow = true;
                }
            } else if (position > itemCount - lastRowCount - 1) {
                isLastRow = true;
            }
            // Cells in the last column get no right offset, so the grid's outer edge stays flush.
            if ((position + 1) % spanCount != 0) {
                outRect.right = mSize;
            }
            // The last row gets no bottom offset, so the grid ends without a trailing gap.
            if (!isLastRow) {
                outRect.bottom = mSize;
            }
        }
    }

}
