/*
 * Inflates the subclass's layout without a parent and sizes the window to the full width and the
 * content's height. It makes the window focusable and only then hands the content view to
 * initView.
 */
package com.selsavex.zixun.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A full-width PopupWindow built from a layout: subclasses name the layout in getLayoutResId()
 * and find their views in initView(), which runs from this constructor.
 */
public abstract class CustomPopupWindow extends PopupWindow {

    protected Context mContext;

    public CustomPopupWindow(Context context) {
        super(context);
        mContext = context;
        // getLayoutResId, isCanClickAutoDismiss and initView all run inside this constructor,
        // before a subclass's own field initializers, so they must not rely on subclass fields.
        View contentView = LayoutInflater.from(context).inflate(getLayoutResId(), null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // When the flag is true a fully transparent drawable is set, so dismissal can be enabled
        // without changing how the window looks.
        boolean autoDismiss = isCanClickAutoDismiss();
        // Without a background the window neither sees outside touches nor the back key.
        setBackgroundDrawable(autoDismiss ? new ColorDrawable(0) : null);
        setOutsideTouchable(autoDismiss);
        initView(contentView);
    }

    /** Whether a touch outside the window closes it. */
    protected boolean isCanClickAutoDismiss() {
        return true;
    }

    protected abstract int getLayoutResId();

    protected abstract void initView(View contentView);
}
