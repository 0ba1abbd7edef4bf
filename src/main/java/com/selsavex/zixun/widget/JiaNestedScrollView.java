/*
 * NestedScrollView that also takes steep vertical drags away from horizontally scrolling children
 * and works with one nested vertical scrolling view. dispatchTouchEvent records where each gesture
 * went down, onInterceptTouchEventScroll compares each move against that point, and
 * onInterceptTouchEvent combines this test with the default one. When a scrolling view is set,
 * onMeasure sizes the view given to setNestView to this view's inner height minus deltaHeight.
 * setNestView must therefore be called together with setScrollingView.
 */
package com.selsavex.zixun.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ScrollingView;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 描述: 实现NestedScrollView 与竖向嵌套横向Recycleview 与 竖向嵌套横向ViewPager 的滑动冲突问题
 */
public class JiaNestedScrollView extends NestedScrollView {
    private View nestView;
    private ScrollingView scrollingView;
    /**
     * True between a DOWN and the next UP or CANCEL; the custom test ignores moves outside that
     * span.
     */
    private boolean isTouch = false;
    private float downEventX;
    private float downEventY;
    /**
     * Pixels taken off the nest view's height; set through setDeltaHeight.
     */
    private int deltaHeight = 0;

    public final ViewConfiguration configuration;

    public JiaNestedScrollView(Context context) {
        super(context);
        this.configuration = ViewConfiguration.get(context);
    }

    public JiaNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.configuration = ViewConfiguration.get(context);
    }

    public JiaNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.configuration = ViewConfiguration.get(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downEventX = ev.getX();
                downEventY = ev.getY();
                isTouch = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                downEventX = 0;
                downEventY = 0;
                isTouch = false;
                break;
        }
        Log.d("TAG", ev+"");
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The default interception is checked first; the custom test only adds further cases in
        // which this view takes the gesture.
        return super.onInterceptTouchEvent(ev) || onInterceptTouchEventScroll(ev);
    }

    public boolean onInterceptTouchEventScroll(MotionEvent ev) {
        float moveX = ev.getX() - downEventX;
        float moveY = ev.getY() - downEventY;
        if (ev.getAction() == MotionEvent.ACTION_MOVE && isTouch) {
            if (Math.abs(moveY) < configuration.getScaledTouchSlop()) {//如果Y轴移动小于TouchSlop，不拦截，确保其他控件处理Click事件
                return false;
            }
            // Only drags steeper than 60 degrees from horizontal are taken: a move of 10 across
            // and 15 down gives 15 < 17.3, so the child keeps it.
            if (Math.abs(moveY) < Math.abs(moveX) * Math.sqrt(3.0)) { //如果Y轴距离小于X轴距离的√3倍
                return false;
            }

            if (moveY < 0) {//向上滑动
                // Finger moving up: intercept while this view has not yet reached its bottom.
                if (ViewCompat.canScrollVertically(this, 1)) {//拦截除嵌套的所有区域
                    return true;
                }
            }
            if (moveY > 0) {//向下滑动
                if (ViewCompat.canScrollVertically(this, -1)) {//拦截嵌套区域
                    // Finger moving down with this view not at its top: take over if this view is
                    // also short of its bottom, or once the nested view has reached its own top;
                    // otherwise the nested view keeps the drag.
                    if (ViewCompat.canScrollVertically(this, 1) || !ViewCompat.canScrollVertically((View) scrollingView, -1)) {//自身还能继续向下滚动 || 嵌套控件已滚到顶部
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    public void setNestView(View nest) {
        nestView = nest;
    }

    public void setScrollingView(ScrollingView scrollingView) {
        this.scrollingView = scrollingView;
    }

    public void setDeltaHeight(int deltaHeight) {
        this.deltaHeight = deltaHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        boolean wantedHeight = scrollingView != null;
        if (wantedHeight) {
            final int parentHeight = getMeasuredHeight();
            // The nest view fills the inner height less deltaHeight: a measured height of 1000, 20
            // top and 20 bottom padding and a delta of 100 give 860.
            nestView.getLayoutParams().height = parentHeight - getPaddingTop() - getPaddingBottom() - deltaHeight;


            // Measures again so the children see the nest view's new height.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
