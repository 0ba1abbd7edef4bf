/*
 * Butter Knife binding for QAHomeListFragment: the constructor finds recycler_view in the inflated
 * view and stores it in mRecyclerView, and unbind clears it again.
 */
package com.selsavex.zixun.ui.qa.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class QAHomeListFragment_ViewBinding<T extends QAHomeListFragment> implements Unbinder {
    protected T target;

    public QAHomeListFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;

        this.target = null;
    }
}
