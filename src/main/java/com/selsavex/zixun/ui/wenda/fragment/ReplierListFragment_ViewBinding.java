/*
 * Binds ReplierListFragment's recycler view field to the layout's recycler_view on construction
 * and clears it on unbind, which throws if the bindings were already cleared.
 */
package com.selsavex.zixun.ui.wenda.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class ReplierListFragment_ViewBinding<T extends ReplierListFragment> implements Unbinder {

    protected T target;

    public ReplierListFragment_ViewBinding(final T target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mRecyclerView = null;
        this.target = null;
    }
}
