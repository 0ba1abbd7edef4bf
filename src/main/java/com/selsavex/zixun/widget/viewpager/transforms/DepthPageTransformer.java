/*
 * Scales, fades and shifts each ViewPager page by how far its centre is from the pager's centre.
 * That distance is measured in pixels from the layout, and the position argument is not used. The
 * parent pager is looked up from the first page seen and then cached.
 */
package com.selsavex.zixun.widget.viewpager.transforms;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mikepenz.iconics.utils.Utils;

public class DepthPageTransformer implements ViewPager.PageTransformer {

    private int maxTranslateOffsetX;
    private ViewPager viewPager;

    public DepthPageTransformer(Context context) {
        // Greatest horizontal shift in pixels, reached when the offset ratio is 1.
        this.maxTranslateOffsetX = Utils.convertDpToPx(context, 180.0F);
    }

    @Override
    public void transformPage(View view, float position) {
        if (viewPager == null) {
            viewPager = (ViewPager) view.getParent();
        }
        float offsetRatio = 0.38f;
        // Example: pager 1000 wide, page centre 500px right of pager centre: right = 500, ratio =
        // 0.38*500/1000 = 0.19, scale and alpha 0.81, shifted left by 0.19*maxTranslateOffsetX.
        float left = view.getLeft() - viewPager.getScrollX();
        float right = left + view.getMeasuredWidth() / 2 - viewPager.getMeasuredWidth() / 2;
        float currentPositionOffsetPixels = offsetRatio * right / viewPager.getMeasuredWidth();
        float scaleValue = 1-Math.abs(currentPositionOffsetPixels);
        // Pages far enough away to give scale 0 or less are left with the values they were last
        // given.
        if (scaleValue > 0) {
            view.setScaleX(scaleValue);
            view.setScaleY(scaleValue);
            view.setAlpha(scaleValue);
            view.setTranslationX(-maxTranslateOffsetX * currentPositionOffsetPixels);
        }
    }
}
