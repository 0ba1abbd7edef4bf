/*
 * A header for the tkrefreshlayout refresh layout that takes up one transparent pixel of height,
 * so pulling down shows no visible indicator. getView hands the layout this view itself, and
 * onFinish reports the end of the animation at once so the layout can finish the refresh without
 * waiting.
 */
package com.selsavex.zixun.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

public class SpaceHeadView extends View implements IHeaderView {

    public SpaceHeadView(Context context) {
        this(context, null);
    }

    public SpaceHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpaceHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Full width by one pixel high; the params are set here so the view carries this size even
        // when a parent adds it without params of its own.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1));
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * The callbacks below do nothing on purpose, since this view has nothing to animate; onFinish only reports the end at once.
     */
    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {

    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {

    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {

    }

    @Override
    public void onFinish(OnAnimEndListener result) {
        result.onAnimEnd();
    }

    @Override
    public void reset() {

    }
}
