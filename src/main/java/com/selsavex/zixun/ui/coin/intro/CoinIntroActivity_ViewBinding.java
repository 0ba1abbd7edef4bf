/*
 * Connects a coin-intro activity to its layout: each view field is looked up by id in the source
 * view, and five views get click listeners that call the activity's handlers. The clicked views
 * are kept in fields so unbind can remove their listeners later. unbind nulls every bound field
 * and listener, then clears target, so a second unbind throws. The constructor must run after the
 * layout holding these ids is in the source view, because every lookup is required.
 */
package com.selsavex.zixun.ui.coin.intro;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;

public class CoinIntroActivity_ViewBinding<T extends CoinIntroActivity> implements Unbinder {
  /**
   * The activity being bound; null once unbind has run, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  private View levelIconView;

  private View toolbarBackView;

  private View earnCoinView;

  private View getMoreDetailView;

  private View getMoreCoinView;

  /**
   * Each findRequired* call throws if the id is missing from source. The *AsType variants also
   * cast the view to the field's type.
   */
  public CoinIntroActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mStatusBarView = Utils.findRequiredView(source, R.id.view, "field 'mStatusBarView'");
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", JiaLoadingView.class);
    target.mNetWorkErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mNetWorkErrorView'", JiaNetWorkErrorView.class);
    // The level icon is both a field and a click target. It is looked up once, cast for the field,
    // and kept so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.iv_level_icon, "field 'mIvLevelIcon' and method 'toMedalPage'");
    target.mIvLevelIcon = Utils.castView(view, R.id.iv_level_icon, "field 'mIvLevelIcon'", JiaSimpleDraweeView.class);
    levelIconView = view;
    // Debouncing listeners filter out rapid repeat clicks before calling the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMedalPage();
      }
    });
    target.mTvValidDate = Utils.findRequiredViewAsType(source, R.id.tv_valid_date, "field 'mTvValidDate'", TextView.class);
    target.mIvGetMoreCoinArrow = Utils.findRequiredViewAsType(source, R.id.iv_get_more_coin_arrow, "field 'mIvGetMoreCoinArrow'", ImageView.class);
    target.mTvNextCoin = Utils.findRequiredViewAsType(source, R.id.tv_how_to_next_level_coin_count, "field 'mTvNextCoin'", TextView.class);
    target.mTvNextLevel = Utils.findRequiredViewAsType(source, R.id.tv_how_to_next_level, "field 'mTvNextLevel'", TextView.class);
    target.mIvIDSign = Utils.findRequiredViewAsType(source, R.id.iv_id_sign, "field 'mIvIDSign'", JiaSimpleDraweeView.class);
    target.mTvIDSignStatus = Utils.findRequiredViewAsType(source, R.id.tv_id_sign_status, "field 'mTvIDSignStatus'", TextView.class);
    target.mTvChargeCoins = Utils.findRequiredViewAsType(source, R.id.tv_charge_coins, "field 'mTvChargeCoins'", TextView.class);
    target.mTvRules = Utils.findRequiredViewAsType(source, R.id.tv_rule_list, "field 'mTvRules'", TextView.class);
    target.mRVGetMoreCoinRule = Utils.findRequiredViewAsType(source, R.id.recyclerview_get_more_coin_rule, "field 'mRVGetMoreCoinRule'", RecyclerView.class);
    target.mLayoutProgressParent = Utils.findRequiredViewAsType(source, R.id.layout_progress_parent, "field 'mLayoutProgressParent'", LinearLayout.class);
    target.mLayoutProgressParentParent = Utils.findRequiredViewAsType(source, R.id.layout_progress_parent_parent, "field 'mLayoutProgressParentParent'", RelativeLayout.class);
    // The toolbar back area and the three views after it are bound only for clicks, so they have
    // no field on the activity, just a kept reference here.
    view = Utils.findRequiredView(source, R.id.layout_toolbar_back, "method 'clickToolbarBack'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToolbarBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_earn_coin, "method 'clickEarnCoin'");
    earnCoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEarnCoin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_more_detail, "method 'clickGetMoreDetail'");
    getMoreDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGetMoreDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_get_more_coin, "method 'clickGetMoreCoin'");
    getMoreCoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGetMoreCoin();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStatusBarView = null;
    target.mLoadingView = null;
    target.mNetWorkErrorView = null;
    target.mIvLevelIcon = null;
    target.mTvValidDate = null;
    target.mIvGetMoreCoinArrow = null;
    target.mTvNextCoin = null;
    target.mTvNextLevel = null;
    target.mIvIDSign = null;
    target.mTvIDSignStatus = null;
    target.mTvChargeCoins = null;
    target.mTvRules = null;
    target.mRVGetMoreCoinRule = null;
    target.mLayoutProgressParent = null;
    target.mLayoutProgressParentParent = null;

    // Each anonymous listener holds the activity through target, so the listeners are cleared
    // before the references are dropped.
    levelIconView.setOnClickListener(null);
    levelIconView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    earnCoinView.setOnClickListener(null);
    earnCoinView = null;
    getMoreDetailView.setOnClickListener(null);
    getMoreDetailView = null;
    getMoreCoinView.setOnClickListener(null);
    getMoreCoinView = null;

    this.target = null;
  }
}
