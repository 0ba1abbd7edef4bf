/*
 * Sets up every popup as wrap-content, focusable and dismissed by outside taps, through a hook
 * that subclasses can override.
 */
package com.selsavex.zixun.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow that wraps its content and closes on an outside touch or the back key.
 * Subclasses change that setup in initBasePopupWindow().
 */
public class BasePopupWindow extends PopupWindow {

    protected Context mContext;

    public BasePopupWindow(Context context) {
        super(context);
        mContext = context;
        // An override of the hook runs before the subclass's own fields are initialised, so it
        // must not rely on them.
        initBasePopupWindow();
    }

    protected void initBasePopupWindow() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }
}
