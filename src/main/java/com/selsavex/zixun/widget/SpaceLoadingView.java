/*
 * A footer for the tkrefreshlayout refresh layout that is one transparent pixel high, so a pull up
 * to load more shows no visible indicator. Every callback, onFinish included, does nothing, and
 * getView returns this view itself.
 */
package com.selsavex.zixun.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.IBottomView;

public class SpaceLoadingView extends View implements IBottomView {

    public SpaceLoadingView(Context context) {
        this(context, null);
    }

    public SpaceLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpaceLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Same size as the header view: full width and one pixel high, set before any parent adds
        // it.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1));
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction, float maxHeadHeight, float headHeight) {

    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {

    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {

    }

    public void onFinish() {

    }

    @Override
    public void reset() {

    }
}
