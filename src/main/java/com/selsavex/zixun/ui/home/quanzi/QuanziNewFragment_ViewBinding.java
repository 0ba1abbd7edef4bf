/*
 * Looks up the tab_layout and view_pager views in the source layout and assigns them to the
 * fragment's fields. findRequiredViewAsType fails if either view is missing or of another type.
 * unbind nulls both fields and the target, so a second unbind throws IllegalStateException.
 */
package com.selsavex.zixun.ui.home.quanzi;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.viewpager.JiaViewPager;

public class QuanziNewFragment_ViewBinding<T extends QuanziNewFragment> implements Unbinder {
  protected T target;

  public QuanziNewFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", JiaViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewPager = null;

    this.target = null;
  }
}
