/*
 * Wraps one TextView inflated from R.layout.textview_view, so callers set its text and colour
 * through this LinearLayout.
 */
package com.selsavex.zixun.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.zixun.R;

public class CustomTextView extends LinearLayout {

    private TextView mTvContent;

    public CustomTextView(Context context) {
        super(context);
        initView(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView(context);

    }

    private void initView(Context context) {

        // Passing this as the root attaches the inflated views to this layout; initView has to run
        // before setData or setTextColor, because both use mTvContent.
        LayoutInflater.from(context).inflate(R.layout.textview_view, this);
        mTvContent = (TextView) findViewById(R.id.tv_content);
    }

    public void setData(String content) {
        mTvContent.setText(content);
    }

    public void setTextColor(int needAt) {
        mTvContent.setTextColor(needAt);
    }
}
