/*
 * Shows a centered message and reports any tap on the view to an optional refresh listener.
 */
package com.selsavex.zixun.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.zixun.R;

/**
 * The page shown when loading failed for want of a network; a tap anywhere asks for a reload.
 */
public class JiaNetWorkErrorView extends LinearLayout implements View.OnClickListener {

    public interface OnRefreshClickListener {
        void refreshClick();
    }

    private OnRefreshClickListener onRefreshClickListener;

    public JiaNetWorkErrorView(Context context) {
        // Chains to the attribute constructor, so views built in code and from XML get the same
        // content.
        this(context, null);
    }

    public JiaNetWorkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.network_error_refresh);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The whole view takes the click. The TextView is not clickable by default, so taps on it
        // reach here too.
        setOnClickListener(this);
    }

    public void setOnRefreshClickListener(OnRefreshClickListener listener) {
        this.onRefreshClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener, taps are ignored.
        if (onRefreshClickListener != null) {
            onRefreshClickListener.refreshClick();
        }
    }
}
