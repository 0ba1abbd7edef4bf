/*
 * Binds the tabs screen's tab layout, pager, back icon and floating button into the activity, and
 * sends debounced taps on the back button to its back method. unbind clears these fields and the
 * listener, and throws if it is called twice.
 */
package com.selsavex.zixun.ui.community;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.JiaFloatActionButton;

public class CommunityTabsActivity_ViewBinding<T extends CommunityTabsActivity> implements Unbinder {
  protected T target;

  /**
   * This view is kept only so unbind can remove its listener, because no activity field receives
   * it.
   */
  private View backBtnView;

  public CommunityTabsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or the view is of another type, so every
    // layout used with this activity must supply all four views.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.backIcon = Utils.findRequiredViewAsType(source, R.id.nav_icon, "field 'backIcon'", ImageView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.float_btn, "field 'fab'", JiaFloatActionButton.class);
    view = Utils.findRequiredView(source, R.id.left_head_btn, "method 'back'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The guard makes a repeated unbind fail clearly, instead of dereferencing the already cleared
    // backBtnView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mViewPager = null;
    target.backIcon = null;
    target.fab = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;

    this.target = null;
  }
}
