/*
 * Rebuilds a horizontal row of portrait views from a url list each time setUrls() is called.
 */
package com.selsavex.zixun.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selsavex.core.utils.DensityUtils;

import java.util.List;

/**
 * A row of small round portraits, one for each url, in list order.
 */
public class FlowLayout extends LinearLayout {

    private static final int PORTRAIT_SIZE_DP = 20;
    private static final int PORTRAIT_SPACE_DP = 4;

    public FlowLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the portraits shown with one for each url.
     */
    public void setUrls(List<String> urls) {
        // Old portraits are dropped first, so repeated calls never stack.
        removeAllViews();
        int size = DensityUtils.dpToPx(PORTRAIT_SIZE_DP);
        // urls must not be null; an empty list leaves the row empty.
        for (int i = 0; i < urls.size(); i++) {
            JiaPortraitView portraitView = new JiaPortraitView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            if (i > 0) {
                // Spacing goes only before the second and later portraits, so three urls take 3 ×
                // 20 + 2 × 4 = 68 dp.
                params.leftMargin = DensityUtils.dpToPx(PORTRAIT_SPACE_DP);
            }
            addView(portraitView, params);
            portraitView.setPortraitUrl(urls.get(i), size, size);
        }
    }
}
