/*
 * Scales and fades ViewPager pages in a straight line by how far the position argument is from a
 * target position. The target comes from the pager's left padding and is set on the first call.
 * Within one page of the target the scale and alpha run from their minimum up to 1; beyond that
 * they stay at the minimum. The protected methods getViewMaxPosition, isRateRange and
 * getPagePivotX are the points where a subclass can change the target, the range or the pivot.
 */
package com.selsavex.zixun.widget.viewpager.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

public class MyPageTransformer implements ViewPager.PageTransformer {
    private static final float DEFAULT_MIN_SCALE = 0.90f;
    private static final float DEFAULT_MIN_ALPHA = 0.50f;
    private float minScale = DEFAULT_MIN_SCALE;
    private float minAlpha = DEFAULT_MIN_ALPHA;
    /**
     * The position value a page has when it sits at the padded left edge. Example: width 1000,
     * padding 100 on each side, margin 0: 100/800 = 0.125.
     */
    float viewMaxPosition;
    ViewPager viewPager;

    @Override
    public void transformPage(View page, float position) {
        // Set only once, and only when the parent is a ViewPager; later calls reuse the cached
        // pager and target.
        if (viewPager == null && page.getParent() instanceof ViewPager) {
            viewPager = (ViewPager) page.getParent();
            viewMaxPosition =  1f*viewPager.getPaddingLeft()  / calculatePositionDenominator(viewPager);
        }
        // The last child is pivoted at its centre directly, and every other child goes through the
        // overridable hook, which by default does the same.
        if (viewPager.indexOfChild(page) == viewPager.getChildCount() - 1) {
            page.setPivotX(page.getWidth() * 1 / 2);
        } else {
            getPagePivotX(page);
        }
        page.setPivotY(page.getHeight() * 1 / 2);
        // Pages less than one position away from the target, on either side, are interpolated; all
        // others get the fixed minimum.
        if (isRateRange(viewPager, page, position)) {
            page.setScaleX(getRate(position, this.minScale, viewPager, page));
            page.setScaleY(getRate(position, this.minScale, viewPager, page));

            page.setAlpha(getRate(position, this.minAlpha, viewPager, page));
        } else {
            page.setScaleX(this.minScale);
            page.setScaleY(this.minScale);
            page.setAlpha(this.minAlpha);
        }
    }

    protected void getPagePivotX(View page) {

        page.setPivotX(page.getWidth() * 1 / 2);
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMinAlpha(float minAlpha) {
        this.minAlpha = minAlpha;
    }

    /**
     * 根据position与目标位置viewMaxPosition的距离，在min到1之间线性计算rate
     */
    private float getRate(float position, float min,
            ViewPager viewPager, View view) {
        // Example: min 0.9, position 0.625, target 0.125: rate = 1 - 0.5 = 0.5, result 0.1*0.5 +
        // 0.9 = 0.95.
        float rate = 1f - Math.abs(position
                - getViewMaxPosition(viewPager, view, position));
        return (1f - min) * rate + min;
    }

    protected float getViewMaxPosition(ViewPager viewPager,
            View view, float position) {
        return this.viewMaxPosition;
    }

    protected boolean isRateRange(ViewPager viewPager, View view, float position) {
        if ((position - getViewMaxPosition(viewPager, view, position)) > -1 && (position - getViewMaxPosition(viewPager, view, position)) < 1) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 计算position的分母
     */
    private int calculatePositionDenominator(ViewPager viewPager) {
        // Inner width of the pager plus twice the page margin; the left padding is divided by this
        // to turn pixels into a position.
        return viewPager.getMeasuredWidth() - viewPager.getPaddingLeft()
               - viewPager.getPaddingRight() + viewPager.getPageMargin() * 2;
    }
}
