/*
 * Adds no behaviour. Its three constructors mirror RecyclerView's so it can be built in code or
 * inflated from XML, with or without a default style.
 */
package com.selsavex.zixun.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView used by the answer detail page for its reply list.
 */
public class JiaRecyclerView extends RecyclerView {

    public JiaRecyclerView(Context context) {
        super(context);
    }

    public JiaRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JiaRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
