/*
 * Adds an optional swipe-right gesture that closes the activity. The flag must be set before
 * onCreate, because the detector is only built there. While the flag is on, dispatchTouchEvent
 * first offers each touch to the detector and consumes it when the gesture finishes the page.
 */
package com.selsavex.zixun.activity.base;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.zixun.ui.base.AbsActivity;

public abstract class EasyBackActivity<P extends BasePresenter> extends AbsActivity<P> {
    GestureDetector gestureDetector;
    private boolean swipeBackEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is read only at this point, so enabling it later does not build the detector.
        if (swipeBackEnabled) {
            initGestureDetector();
        }
    }

    private void initGestureDetector() {
        if (this.gestureDetector == null) {
            this.gestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // Flings slower than 100 px/s are passed on to the views.
                    if (Math.abs(velocityX) < 100.0F) {
                        return false;
                    }
                    // a horizontal swipe to the right closes the page
                    if (e2.getX() - e1.getX() > 100.0F && Math.abs(e1.getY() - e2.getY()) < 60.0F) {
                        finish();
                        return true;
                    }
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnabled) {
            // Relies on the detector built in onCreate, so swipe-back has to be enabled before
            // super.onCreate runs.
            if (this.gestureDetector.onTouchEvent(ev)) {
                return true;
            }
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setSwipeBackEnabled(boolean swipeBackEnabled) {
        this.swipeBackEnabled = swipeBackEnabled;
    }
}
