/*
 * Connects a CommunityFragment's views to its fields and click methods through ButterKnife. The
 * constructor finds the tab layout, pager and unread-count text in the source view and keeps the
 * two clickable views so that unbind can detach their listeners later. unbind clears everything
 * and may run only once: a second call throws because target is already null.
 */
package com.selsavex.zixun.ui.home.community;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.viewpager.JiaViewPager;

public class CommunityFragment_ViewBinding<T extends CommunityFragment> implements Unbinder {
  protected T target;

  private View searchView;

  private View notificationView;

  public CommunityFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup fails with an exception that names the field if the id is missing from
    // source, so the layout must contain all three views and both clickable ids.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", JiaViewPager.class);
    target.mTvUnreadCount = Utils.findRequiredViewAsType(source, R.id.unread_count, "field 'mTvUnreadCount'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.image_view, "method 'jumpToSearchPage'");
    searchView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a fast double tap opens the search
    // page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToSearchPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_notification, "method 'clickToToolbarNotification'");
    notificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToToolbarNotification();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewPager = null;
    target.mTvUnreadCount = null;

    // Removing the listeners releases the anonymous classes' reference to target, so these views
    // no longer keep the fragment reachable.
    searchView.setOnClickListener(null);
    searchView = null;
    notificationView.setOnClickListener(null);
    notificationView = null;

    this.target = null;
  }
}
