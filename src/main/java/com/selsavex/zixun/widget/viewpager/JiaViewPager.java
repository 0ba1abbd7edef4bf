/*
 * Gates the ViewPager's touch handling on one flag. While the flag is off the pager neither
 * intercepts nor handles touches, so its children get every event.
 */
package com.selsavex.zixun.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off; pages then change only through setCurrentItem.
 */
public class JiaViewPager extends ViewPager {

    private boolean scrollEnable = true;

    public JiaViewPager(Context context) {
        super(context);
    }

    public JiaViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false for the down event means no further events of that gesture come here.
        return scrollEnable && super.onTouchEvent(ev);
    }
}
