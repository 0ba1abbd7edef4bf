/*
 * Finds recycler_view in source and stores it in mRecyclerView; unbind clears that field and
 * target, and throws if run again.
 */
package com.selsavex.zixun.ui.home.quanzi;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.support.v7.widget.RecyclerView;
import com.selsavex.zixun.R;

/**
 * Binds the views and click handlers of ForumIndexFragment (the code butterknife-compiler generates).
 */
public class ForumIndexFragment_ViewBinding<T extends ForumIndexFragment> implements Unbinder {
    protected T target;

    public ForumIndexFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Fails at once when the layout lacks recycler_view or holds another view class there.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;

        // Nulling target marks the binding as cleared.
        this.target = null;
    }
}
