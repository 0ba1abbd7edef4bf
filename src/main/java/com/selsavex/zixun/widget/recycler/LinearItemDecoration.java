/*
 * Draws a solid-colour divider between the items of a linear list and reserves room for it.
 * getItemOffsets adds mSize after each item (right for horizontal, bottom otherwise), and onDraw
 * paints the divider into that gap just past each attached child's end margin. mPadding insets the
 * divider along the cross axis, leaving that many pixels clear at each end. Any orientation value
 * other than LinearLayoutManager.HORIZONTAL is treated as vertical.
 */
package com.selsavex.zixun.widget.recycler;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    private final int mOrientation;

    private final int mSize;

    private final int mPadding;

    /**
     * color and size are resource ids, and this constructor gives the divider no padding.
     */
    public LinearItemDecoration(Resources resources, int color, int size, int orientation) {
        mDivider = new ColorDrawable(resources.getColor(color));
        mSize = resources.getDimensionPixelSize(size);
        mOrientation = orientation;
        mPadding = 0;
    }

    public LinearItemDecoration(Resources resources, int color, int size, int padding, int orientation) {
        mDivider = new ColorDrawable(resources.getColor(color));
        mSize = resources.getDimensionPixelSize(size);
        // getDimensionPixelOffset truncates the padding to whole pixels, while
        // getDimensionPixelSize rounds the size and keeps any non-zero size at least 1 px.
        mPadding = resources.getDimensionPixelOffset(padding);
        mOrientation = orientation;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // 绘制divider
        //横向
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            // The divider spans the parent's height inside its vertical padding.
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            int childCount = parent.getChildCount();
            // The last attached child gets no divider, though getItemOffsets still reserves its
            // gap.
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The divider starts after the child's right margin and is mSize wide, so it fills
                // the reserved gap exactly only when that margin is zero.
                int left = child.getRight() + params.rightMargin;
                int right = left + mSize;

                mDivider.setBounds(left, top + mPadding, right, bottom - mPadding);
                mDivider.draw(c);
            }
        } else {
            // 纵向
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Vertical lists place the divider below the child's bottom margin and trim
                // mPadding from both horizontal ends.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mSize;
                mDivider.setBounds(left + mPadding, top, right - mPadding, bottom);
                mDivider.draw(c);
            }
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // 设置item四边偏移距离
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            // Only the trailing side is offset, so the first item has no space before it.
            outRect.set(0, 0, mSize, 0);
        } else {
            outRect.set(0, 0, 0, mSize);
        }
    }


}
