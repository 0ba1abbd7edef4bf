/*
 * Connects WarmHomeListFragment's mRecyclerView field to the view with id recycler_view inside the
 * source view, and clears that field again on unbind.
 */
package com.selsavex.zixun.ui.warm.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class WarmHomeListFragment_ViewBinding<T extends WarmHomeListFragment> implements Unbinder {
    protected T target;

    public WarmHomeListFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the layout has no recycler_view view or if that view is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;

        this.target = null;
    }
}
