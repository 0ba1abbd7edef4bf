/*
 * Binds PullRefreshRecyclerViewFragment's six view fields from a root view and clears them again.
 * The constructor looks up each id in source and assigns the view to the target's field, and
 * unbind sets every field to null and drops the target, so a second unbind throws.
 */
package com.selsavex.zixun.ui.home.parent;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.common.pullrefresh.PullToRefreshLayout;
import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;

public class PullRefreshRecyclerViewFragment_ViewBinding<T extends PullRefreshRecyclerViewFragment> implements Unbinder {
    protected T target;

    public PullRefreshRecyclerViewFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
        // another type.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", PullToRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mReminderText = Utils.findRequiredViewAsType(source, R.id.reminder_text, "field 'mReminderText'", TextView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", JiaLoadingView.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", JiaNetWorkErrorView.class);
        // mEmptyView is bound as a plain View, so no type is checked.
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this the fragment's view fields are null, which its null checks in showError,
        // onRetry, the reminder code and onDestroy allow for.
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mReminderText = null;
        target.mLoadingView = null;
        target.mErrorView = null;
        target.mEmptyView = null;

        this.target = null;
    }
}
