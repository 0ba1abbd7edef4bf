/*
 * Click listener that forwards a click to onNoDoubleClick only if more than MIN_CLICK_DELAY_TIME
 * milliseconds have passed since the last forwarded one; clicks in between are dropped.
 */
package com.selsavex.zixun.widget.listener;

import android.view.View;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    public abstract void onNoDoubleClick(View v);

    @Override
    public void onClick(View view) {
        Calendar currentTime = Calendar. getInstance() ;
        long currentTimeInMillis = currentTime.getTimeInMillis() ;
        if (currentTimeInMillis - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTimeInMillis;
            onNoDoubleClick(view);
        }
    }
}
