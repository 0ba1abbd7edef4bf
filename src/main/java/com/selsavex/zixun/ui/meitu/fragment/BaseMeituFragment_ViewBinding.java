/*
 * Butterknife binding for BaseMeituFragment. The constructor looks up the five views by id in the
 * inflated layout and stores them in the fragment's fields. unbind clears those fields and drops
 * the target reference.
 */
package com.selsavex.zixun.ui.meitu.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.common.pullrefresh.PullToRefreshLayout;
import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.filter.BackEnableNavigationDrawer;
import com.selsavex.zixun.widget.filter.FilterCellLayout;

public class BaseMeituFragment_ViewBinding<T extends BaseMeituFragment> implements Unbinder {
  protected T target;

  public BaseMeituFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the id is absent or the view has
    // another type.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.filter_layout, "field 'mLayout'", FilterCellLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", PullToRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mFilterRv = Utils.findRequiredViewAsType(source, R.id.recycler_view1, "field 'mFilterRv'", RecyclerView.class);
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawer'", BackEnableNavigationDrawer.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLayout = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mFilterRv = null;
    target.mDrawer = null;

    this.target = null;
  }
}
