/*
 * Connects CoinDetailActivity's five view fields and its two click handlers (back and earn coin)
 * to the inflated layout, and undoes that on unbind. Each lookup is required, so a missing id or a
 * wrong view type fails in the constructor rather than later when the field is used.
 */
package com.selsavex.zixun.ui.coin.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;

public class CoinDetailActivity_ViewBinding<T extends CoinDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Both clickable views are kept so that unbind can detach the listeners set on them.
   */
  private View toolbarBackView;

  private View earnCoinView;

  public CoinDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mLayoutItemParent = Utils.findRequiredViewAsType(source, R.id.layout_item_parent, "field 'mLayoutItemParent'", ViewGroup.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", JiaLoadingView.class);
    target.mNetWorkErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mNetWorkErrorView'", JiaNetWorkErrorView.class);
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
    target.mLayoutEmptyList = Utils.findRequiredViewAsType(source, R.id.layout_empty_list, "field 'mLayoutEmptyList'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.layout_toolbar_back, "method 'clickToolbarBack'");
    toolbarBackView = view;
    // Debounced listeners filter out rapid repeated taps before forwarding to the activity's
    // handler.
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
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLayoutItemParent = null;
    target.mLoadingView = null;
    target.mNetWorkErrorView = null;
    target.mTvTotal = null;
    target.mLayoutEmptyList = null;

    // Removing the listeners drops the references to the activity that the anonymous listeners
    // captured.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    earnCoinView.setOnClickListener(null);
    earnCoinView = null;

    this.target = null;
  }
}
