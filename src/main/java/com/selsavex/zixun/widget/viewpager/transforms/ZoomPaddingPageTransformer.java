/*
 * Shrinks pages away from the centre. The scale grows in a straight line from the set minimum at
 * one page away to full size at position 0, and both sides work the same way. Pages more than one
 * page away keep the minimum.
 */
package com.selsavex.zixun.widget.viewpager.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomPaddingPageTransformer implements ViewPager.PageTransformer {

    /**
     * Default minimum scale, used for both axes by the no-argument constructor.
     */
    private static final float MIN_SCALE = 0.9f;

    private float scaleX;
    private float scaleY;

    public ZoomPaddingPageTransformer() {
        this(MIN_SCALE, MIN_SCALE);
    }

    public ZoomPaddingPageTransformer(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            view.setScaleX(scaleX);
            view.setScaleY(scaleY);
        } else if (position <= 0) {
            // Example: scaleX 0.9, position -0.25: 0.9 + 0.1*0.75 = 0.975.
            float addNum = scaleX + (1 - scaleX) * (1 - Math.abs(position));
            float addNum1 = scaleY + (1 - scaleY) * (1 - Math.abs(position));
            view.setScaleX(addNum);
            view.setScaleY(addNum1);
        } else if (position <= 1) {
            float addNum = scaleX + (1 - scaleX) * (1 - Math.abs(position));
            float addNum1 = scaleY + (1 - scaleY) * (1 - Math.abs(position));
            view.setScaleX(addNum);
            view.setScaleY(addNum1);
        } else {
            view.setScaleX(scaleX);
            view.setScaleY(scaleY);
        }
    }
}
