/*
 * Rebuilds all of its children from the adapter whenever the adapter reports a change; no view is
 * reused.
 */
package com.selsavex.zixun.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A FlowLayout whose children come from a TipAdapter, one view per item.
 */
public class TipFlowLayout extends FlowLayout implements TipAdapter.OnDataChangedListener {

    private TipAdapter adapter;

    public TipFlowLayout(Context context) {
        super(context);
    }

    public TipFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TipAdapter adapter) {
        this.adapter = adapter;
        // Registering replaces any listener the adapter already had, so one adapter drives only
        // the last layout it was set on; the first build runs right away.
        adapter.setOnDataChangedListener(this);
        onChanged();
    }

    @Override
    public void onChanged() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }
}
