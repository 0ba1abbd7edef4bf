/*
 * Makes the back key close the top drawer while it is fully open. Both the press and the release
 * are consumed so nothing behind the drawer reacts, and closing starts on the release.
 */
package com.selsavex.zixun.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;

/**
 * A VerticalDrawerLayout that closes on the back key while it is open, instead of letting the
 * screen go back.
 */
public class BackEnableNavigationDrawer extends VerticalDrawerLayout {

    public BackEnableNavigationDrawer(Context context) {
        super(context);
    }

    public BackEnableNavigationDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // isDrawerOpen is true only at offset exactly 1, so during an animation the back key goes
        // to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isDrawerOpen()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                closeDrawer(Gravity.TOP);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
