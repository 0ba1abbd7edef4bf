/*
 * Fixes the row to horizontal in both constructors, after the superclass has read attributes, so
 * an orientation set in XML is overridden.
 */
package com.selsavex.zixun.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The bar at the bottom of a detail screen that holds the comment entry; a plain horizontal row.
 */
public class CommentBar extends LinearLayout {

    public CommentBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public CommentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
