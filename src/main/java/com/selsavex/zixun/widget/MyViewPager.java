/*
 * A ViewPager that wraps both touch entry points in try/catch and returns false on any exception,
 * so an error while handling touches is swallowed instead of crashing. Returning false means the
 * pager neither intercepts nor consumes that event.
 */
package com.selsavex.zixun.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 捕获触摸事件中的异常
 */
public class MyViewPager extends ViewPager {
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewPager(Context context) {
        super(context);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }
    @Override
    public boolean onTouchEvent( final MotionEvent event)
    {
        try{
            return  super.onTouchEvent(event);
        }catch(Exception e){
            return false;
        }
    }
}
