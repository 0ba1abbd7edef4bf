/*
 * Splits horizontal spacing among mGridSize columns so that outer columns get no outer margin.
 * Every row but the first gets a top gap of mSizeGridSpacingPx. The column comes from the layout
 * position. mNeedLeftSpacing carries over from one getItemOffsets call to the next, so the second
 * column's result depends on the first column having been measured just before it.
 */
package com.selsavex.zixun.widget.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemDecorationAlbumColumns extends RecyclerView.ItemDecoration {

    private boolean mNeedLeftSpacing = false;

    private int mSizeGridSpacingPx;

    private int mGridSize;

    public ItemDecorationAlbumColumns(int sizeGridSpacingPx, int gridSize) {
        mSizeGridSpacingPx = sizeGridSpacingPx;
        mGridSize = gridSize;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {

        // Example with a 1000 px parent, spacing 20 and 3 columns: frameWidth is (1000 - 40) / 3 =
        // 320, and padding is 1000 / 3 - 320 = 13, the width each cell gives up.
        int frameWidth = (int) ((parent.getWidth() - (float) mSizeGridSpacingPx * (mGridSize - 1)) / mGridSize);
        int padding = parent.getWidth() / mGridSize - frameWidth;
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (itemPosition < mGridSize) {
            rect.top = 0;
        } else {
            rect.top = mSizeGridSpacingPx;
        }
        if (itemPosition % mGridSize == 0) {
            rect.left = 0;
            rect.right = padding;
            mNeedLeftSpacing = true;
        } else if ((itemPosition + 1) % mGridSize == 0) {
            mNeedLeftSpacing = false;
            rect.right = 0;
            rect.left = padding;
        } else if (mNeedLeftSpacing) {
            mNeedLeftSpacing = false;
            rect.left = mSizeGridSpacingPx - padding;
            if ((itemPosition + 2) % mGridSize == 0) {
                rect.right = mSizeGridSpacingPx - padding;
            } else {
                rect.right = mSizeGridSpacingPx / 2;
            }
        } else if ((itemPosition + 2) % mGridSize == 0) {
            mNeedLeftSpacing = false;
            rect.left = mSizeGridSpacingPx / 2;
            rect.right = mSizeGridSpacingPx - padding;
        } else {
            mNeedLeftSpacing = false;
            rect.left = mSizeGridSpacingPx / 2;
            rect.right = mSizeGridSpacingPx / 2;
        }
        rect.bottom = 0;
    }
}
