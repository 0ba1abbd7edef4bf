/*
 * A text view whose three constructors chain down to the three-argument one, which then calls
 * init; init is empty, so the view acts as a plain AppCompatTextView.
 */
package com.selsavex.zixun.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 多种验证方式list
 */
public class MultiVerificationView extends AppCompatTextView {

    public MultiVerificationView(Context context) {
        this(context, null);
    }

    public MultiVerificationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiVerificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

    }

}
