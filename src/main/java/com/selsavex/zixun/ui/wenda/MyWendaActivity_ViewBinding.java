/*
 * Connects MyWendaActivity's annotated fields to views found by id in source. Clicks on the
 * portrait go to toUserHomePage and clicks on the bottom button go to doSearch. Each lookup fails
 * during construction if the id is missing or the view has the wrong type. unbind nulls every
 * field, detaches both click listeners and clears target, so a second unbind throws
 * IllegalStateException.
 */
package com.selsavex.zixun.ui.wenda;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.JiaLoadingView;

public class MyWendaActivity_ViewBinding<T extends MyWendaActivity> implements Unbinder {
  protected T target;

  /**
   * These two views are kept only so unbind can remove the click listeners set in the constructor.
   */
  private View portraitView;
  private View searchButtonView;

  public MyWendaActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.portrait, "field 'mPortrait' and method 'toUserHomePage'");
    target.mPortrait = Utils.castView(view, R.id.portrait, "field 'mPortrait'", JiaSimpleDraweeView.class);
    portraitView = view;
    // The debouncing listener drops rapid repeat taps before calling doClick, so one quick double
    // tap opens the user page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toUserHomePage();
      }
    });
    target.mLvIcon = Utils.findRequiredViewAsType(source, R.id.icon_right, "field 'mLvIcon'", ImageView.class);
    target.mNickTv = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickTv'", TextView.class);
    target.mTv1 = Utils.findRequiredViewAsType(source, R.id.text_view1, "field 'mTv1'", TextView.class);
    target.mTv2 = Utils.findRequiredViewAsType(source, R.id.text_view2, "field 'mTv2'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.bottom_btn, "field 'mSearchBtn' and method 'doSearch'");
    target.mSearchBtn = Utils.castView(view, R.id.bottom_btn, "field 'mSearchBtn'", TextView.class);
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doSearch();
      }
    });
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", JiaLoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPortrait = null;
    target.mLvIcon = null;
    target.mNickTv = null;
    target.mTv1 = null;
    target.mTv2 = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mSearchBtn = null;
    target.mLoadingView = null;

    // The anonymous listeners capture target, so they are removed to stop the views from holding
    // the activity after unbinding.
    portraitView.setOnClickListener(null);
    portraitView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;

    this.target = null;
  }
}
