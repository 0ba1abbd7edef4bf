/*
 * Binds WarmHomeActivity's layout views to its fields by id and connects the click container and
 * button1 to back() and acceptAward(). unbind reverses all of this, and calling it a second time
 * throws.
 */
package com.selsavex.zixun.ui.warm;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.viewpager.JiaViewPager;

public class WarmHomeActivity_ViewBinding<T extends WarmHomeActivity> implements Unbinder {
  protected T target;

  private View backClickView;

  private View acceptAwardView;

  /**
   * Each lookup is required, so a missing id fails at once, and the message string names the field
   * or method involved. mStatusBarView uses the untyped lookup because the field is a plain View.
   */
  public WarmHomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", JiaViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    target.mLeftIcon = Utils.findRequiredViewAsType(source, R.id.icon_left, "field 'mLeftIcon'", ImageView.class);
    target.mAdTv = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'mAdTv'", TextView.class);
    target.mStatusBarView = Utils.findRequiredView(source, R.id.view, "field 'mStatusBarView'");
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.click_container, "method 'back'");
    // The clicked views are kept so unbind can detach their listeners later.
    // DebouncingOnClickListener suppresses rapid repeat clicks.
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.button1, "method 'acceptAward'");
    acceptAwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.acceptAward();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared last, so this check makes any second unbind throw rather than touch fields
    // that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mAppBar = null;
    target.mLeftIcon = null;
    target.mAdTv = null;
    target.mStatusBarView = null;
    target.mTitleTv = null;

    // Removing the listeners stops later clicks from calling into a target that has been released.
    backClickView.setOnClickListener(null);
    backClickView = null;
    acceptAwardView.setOnClickListener(null);
    acceptAwardView = null;

    this.target = null;
  }
}
