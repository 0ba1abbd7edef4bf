/*
 * Binds HomeTopicFragment's views and click handlers from its layout, and undoes all of it in
 * unbind. The two radio buttons are bound as fields and also call filterClick, while layout_filter
 * gets only a click handler that calls clickFilter. Each handler is a DebouncingOnClickListener,
 * which drops rapid repeat clicks. The three clickable views are kept in their own fields so
 * unbind can remove their listeners. Required lookups fail at bind time if an id is missing, and a
 * second unbind throws.
 */
package com.selsavex.zixun.ui.home.topic.home;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;

public class HomeTopicFragment_ViewBinding<T extends HomeTopicFragment> implements Unbinder {
  protected T target;

  /**
   * These references are held only so unbind can clear the click listeners; the fragment's fields
   * are nulled separately.
   */
  private View hotBtnView;
  private View timeBtnView;
  private View filterView;

  public HomeTopicFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    View view;
    // The description names both the field and the method, so a missing radio_btn1 produces an
    // error that mentions both.
    view = Utils.findRequiredView(source, R.id.radio_btn1, "field 'mHotBtn' and method 'filterClick'");
    // castView checks that the view found is a RadioButton before it is assigned to the field.
    target.mHotBtn = Utils.castView(view, R.id.radio_btn1, "field 'mHotBtn'", RadioButton.class);
    hotBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view1) {
        target.filterClick(view1);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_btn2, "field 'mTimeBtn' and method 'filterClick'");
    target.mTimeBtn = Utils.castView(view, R.id.radio_btn2, "field 'mTimeBtn'", RadioButton.class);
    timeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view1) {
        target.filterClick(view1);
      }
    });
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", JiaLoadingView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", JiaNetWorkErrorView.class);
    target.mTvFilterCount = Utils.findRequiredViewAsType(source, R.id.tv_filter_count, "field 'mTvFilterCount'", TextView.class);
    // layout_filter has no field in the fragment; it is looked up only to attach the clickFilter
    // handler.
    view = Utils.findRequiredView(source, R.id.layout_filter, "method 'clickFilter'");
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view1) {
        target.clickFilter();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRadioGroup = null;
    target.mHotBtn = null;
    target.mTimeBtn = null;
    target.mLoadingView = null;
    target.mErrorView = null;
    target.mTvFilterCount = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // handlers after unbind.
    hotBtnView.setOnClickListener(null);
    hotBtnView = null;
    timeBtnView.setOnClickListener(null);
    timeBtnView = null;
    filterView.setOnClickListener(null);
    filterView = null;

    this.target = null;
  }
}
