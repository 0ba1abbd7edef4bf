/*
 * Binds AnswerCategoryActivity's recycler view and pull-to-refresh layout fields to their views by
 * id in the source view, and sets both fields back to null on unbind.
 */
package com.selsavex.zixun.ui.wenda;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.common.pullrefresh.PullToRefreshLayout;
import com.selsavex.zixun.R;

public class AnswerCategoryActivity_ViewBinding<T extends AnswerCategoryActivity> implements Unbinder {
    protected T target;

    public AnswerCategoryActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent or the view found there has another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_view, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding works once: the first call clears target, so any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.pullToRefreshLayout = null;

        this.target = null;
    }
}
