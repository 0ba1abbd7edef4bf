/*
 * Looks up the radio group and the pager view in the fragment's layout and stores them in the
 * fragment's fields. A missing view or one of the wrong type makes the lookup throw. unbind clears
 * both fields and the target, so a second unbind throws IllegalStateException.
 */
package com.selsavex.zixun.ui.qa.fragment;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.viewpager.JiaViewPager;

public class QAHomePageFragment_ViewBinding<T extends QAHomePageFragment> implements Unbinder {
  protected T target;

  public QAHomePageFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", JiaViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRadioGroup = null;
    target.mViewPager = null;

    // Nulling the target here is what makes a repeated unbind fail the check above.
    this.target = null;
  }
}
