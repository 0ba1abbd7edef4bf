/*
 * Binds AuditPostListActivity's refresh layout on top of the base recycler bindings, and clears
 * that field again when unbound.
 */
package com.selsavex.zixun.ui.post;

import android.view.View;

import butterknife.internal.Utils;

import com.selsavex.common.pullrefresh.PullToRefreshLayout;
import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.base.BaseRecyclerViewActivity_ViewBinding;

public class AuditPostListActivity_ViewBinding<T extends AuditPostListActivity> extends BaseRecyclerViewActivity_ViewBinding<T> {
    public AuditPostListActivity_ViewBinding(T target, View source) {
        super(target, source);

        // A missing or wrongly typed refresh_layout view fails here with an exception rather than
        // leaving the field null.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", PullToRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        // Clearing the field lets the activity stop holding the view after unbinding.
        target.mRefreshLayout = null;
    }
}
