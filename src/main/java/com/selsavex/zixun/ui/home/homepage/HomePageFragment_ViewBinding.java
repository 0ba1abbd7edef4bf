/*
 * Binds HomePageFragment's pull-to-refresh layout, recycler view and back-to-top image by id from
 * the inflated view, and routes the image's clicks to scrollToTop through a debouncing listener.
 * unbind clears those fields and the click listener and drops the target.
 */
package com.selsavex.zixun.ui.home.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.common.pullrefresh.PullToRefreshLayout;
import com.selsavex.zixun.R;

public class HomePageFragment_ViewBinding<T extends HomePageFragment> implements Unbinder {
  protected T target;

  private View fabClickView;

  public HomePageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_view, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.image_view1, "field 'fabView' and method 'scrollToTop'");
    target.fabView = Utils.castView(view, R.id.image_view1, "field 'fabView'", ImageView.class);
    // Kept so unbind can remove the click listener.
    fabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scrollToTop();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target field marks the bound state, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshLayout = null;
    target.recyclerView = null;
    target.fabView = null;

    fabClickView.setOnClickListener(null);
    fabClickView = null;

    this.target = null;
  }
}
