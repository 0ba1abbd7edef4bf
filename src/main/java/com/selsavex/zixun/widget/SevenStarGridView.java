/*
 * Adds nothing to GridView; its two constructors let it be built in code or inflated from XML.
 */
package com.selsavex.zixun.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of choices on the label pick pages; a plain GridView.
 */
public class SevenStarGridView extends GridView {

    public SevenStarGridView(Context context) {
        super(context);
    }

    public SevenStarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
