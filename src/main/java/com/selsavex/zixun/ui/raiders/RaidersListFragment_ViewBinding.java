/*
 * Binds RaidersListFragment's refresh layout and recycler view by id, failing when either view is
 * missing or has the wrong type, and clears both fields on unbind.
 */
package com.selsavex.zixun.ui.raiders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.common.pullrefresh.PullToRefreshLayout;
import com.selsavex.zixun.R;

public class RaidersListFragment_ViewBinding<T extends RaidersListFragment> implements Unbinder {
    protected T target;

    public RaidersListFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", PullToRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mRefreshLayout = null;
        target.mRecyclerView = null;

        this.target = null;
    }
}
