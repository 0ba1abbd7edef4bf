/*
 * Always indeterminate: both constructors set it after the superclass has read attributes, so an
 * XML setting cannot turn it off.
 */
package com.selsavex.zixun.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The app's spinning progress indicator (used in the load-more row).
 */
public class JiaProgressBar extends ProgressBar {

    public JiaProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public JiaProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
