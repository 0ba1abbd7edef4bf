/*
 * Computes per-item offsets for an evenly spaced grid. The item's column is its adapter position
 * modulo the span count, and each column gets a left/right share of the spacing so that every cell
 * keeps the same width. With includeEdge, the outer edges and the first row's top also get the
 * full spacing; without it, only the gaps between cells do.
 */
package com.selsavex.zixun.widget.recycler;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;

    private int spacing;

    private boolean includeEdge;

    public GridItemDecoration(Resources res, int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        // spacing arrives as a dimension resource id and is converted to pixels here.
        this.spacing = res.getDimensionPixelSize(spacing);
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column
        if (includeEdge) {
            // Example with spanCount 3 and spacing 30: the columns get left/right of 30/10, 20/20
            // and 10/30, so each cell loses 40 px and neighbouring gaps add up to 30.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // The same example without edges gives 0/20, 10/10 and 20/0, so each cell loses 20 px
            // and every inner gap is 30.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }

}
