/*
 * Builds a full-screen, transparent dialog whose vertical root stacks three white 50 dp buttons at
 * the bottom. Every tap goes through one onClick, which tells the buttons from the root by
 * identity. The dialog never dismisses itself; the listener decides what a tap does.
 */
package com.selsavex.zixun.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.core.utils.DensityUtils;

/**
 * A dialog at the bottom of the screen with three text buttons (top, center, bottom). Callers set
 * the texts and a tag; each tap reports which part was hit together with that tag.
 */
public class BottomPopupDialog extends Dialog implements View.OnClickListener {

    public interface OnClickListener {
        /** The dimmed area around the buttons was tapped. */
        void rootViewOnClick(View view, Object tag);

        void topOnClick(View view, Object tag);

        void centerOnClick(View view, Object tag);

        void bottomOnClick(View view, Object tag);
    }

    private final LinearLayout rootView;
    private final TextView top;
    private final TextView center;
    private final TextView bottom;
    private OnClickListener onClickListener;
    private Object tag;

    public BottomPopupDialog(Context context) {
        super(context);
        // Must come before setContentView, as a window feature cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setGravity(Gravity.BOTTOM);
        top = addButton(context);
        center = addButton(context);
        bottom = addButton(context);
        // The root fills the window, so a tap anywhere above the buttons lands on it. The buttons
        // have their own listener and do not pass taps on to it.
        rootView.setOnClickListener(this);
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Full-size layout and a transparent background let the root cover the whole screen
            // instead of the dialog's default framed box.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    private TextView addButton(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.WHITE);
        textView.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(50));
        // A 1 px (not dp) gap above each button lets the background show through as a thin
        // divider.
        params.topMargin = 1;
        // Buttons are added in call order, so the first call sits highest: top, center, bottom.
        rootView.addView(textView, params);
        return textView;
    }

    public TextView getTop() {
        return top;
    }

    public TextView getCenter() {
        return center;
    }

    public TextView getBottom() {
        return bottom;
    }

    /** The tag handed back with every click, so one dialog can serve several menus. */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onClickListener == null) {
            // Without a listener every tap, including one on the root, does nothing.
            return;
        }
        if (v == top) {
            onClickListener.topOnClick(v, tag);
        } else if (v == center) {
            onClickListener.centerOnClick(v, tag);
        } else if (v == bottom) {
            onClickListener.bottomOnClick(v, tag);
        } else {
            // Anything that is not one of the three buttons is the root view.
            onClickListener.rootViewOnClick(v, tag);
        }
    }
}
