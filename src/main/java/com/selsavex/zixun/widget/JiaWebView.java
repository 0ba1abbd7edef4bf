/*
 * A WebView that turns on JavaScript, renders in a software layer, prefers cached content, and can
 * tie its height to its width through an aspect ratio taken from the JiaWebView styleable
 * attribute. It also asks its parent not to intercept touches, so the page keeps gestures even
 * inside scrolling containers.
 */
package com.selsavex.zixun.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selsavex.zixun.R;

/**
 * 自定义的WebView
 */
public class JiaWebView extends ZXWebView {

    /**
     * 0 means no ratio, and onMeasure then keeps the height the superclass measured.
     */
    private float mAspectRatio = 0;

    public JiaWebView(Context context) {
        super(context);
        init(context, null);
    }

    public JiaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public JiaWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.JiaWebView);
            // Index 0 is the first attribute of the JiaWebView styleable; without attributes the
            // ratio stays 0.
            mAspectRatio = typedArray.getFloat(0, 0F);
        }

        try {
            // A failure here is caught and printed, so construction goes on without JavaScript.
            getSettings().setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // 1: 优先使用缓存
        getSettings().setCacheMode(1);


        requestLayout();
    }


    /**
     * Requests a new layout only when the value really changes, so setting the same ratio again
     * costs nothing.
     */
    private void setAspectRatio(float aspectRatio) {
        if (mAspectRatio != aspectRatio) {
            mAspectRatio = aspectRatio;
            requestLayout();
        }
    }

    public float getAspectRatio() {
        return mAspectRatio;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Runs on every intercept pass, so parents such as scroll views or pagers do not take the
        // gesture away from the page.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (mAspectRatio != 0) {
            // For example, width 1080 and ratio 1.5 give height 720; the cast drops any fraction.
            height = (int) (width / mAspectRatio);
        }
        setMeasuredDimension(width, height);
    }
}
