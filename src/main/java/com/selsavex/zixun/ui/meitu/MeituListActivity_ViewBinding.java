/*
 * Binds the tab layout and view pager fields of MeituListActivity and sends clicks on
 * click_container to its back method; unbind clears those fields and the listener and can run only
 * once.
 */
package com.selsavex.zixun.ui.meitu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.viewpager.JiaViewPager;

public class MeituListActivity_ViewBinding<T extends MeituListActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the clicked view so unbind can remove its listener.
   */
  private View view2131296456;

  public MeituListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", JiaViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.click_container, "method 'back'");
    view2131296456 = view;
    // DebouncingOnClickListener drops clicks that follow too quickly after one already handled.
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
    // A second unbind throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTabLayout = null;
    target.mViewPager = null;

    view2131296456.setOnClickListener(null);
    view2131296456 = null;

    this.target = null;
  }
}
