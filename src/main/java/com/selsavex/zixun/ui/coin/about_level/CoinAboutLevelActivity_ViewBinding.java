/*
 * Connects CoinAboutLevelActivity's four view fields and its back-button handler to the inflated
 * layout, and undoes that on unbind. The constructor looks up each required id in source and
 * stores it in the target's field, so a missing id or a wrong view type fails there. unbind nulls
 * the same fields and detaches the click listener.
 */
package com.selsavex.zixun.ui.coin.about_level;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;

public class CoinAboutLevelActivity_ViewBinding<T extends CoinAboutLevelActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the listener it set.
   */
  private View toolbarBackView;

  public CoinAboutLevelActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", JiaLoadingView.class);
    target.mNetWorkErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mNetWorkErrorView'", JiaNetWorkErrorView.class);
    target.mLayoutLevelParent = Utils.findRequiredViewAsType(source, R.id.layout_level_parent, "field 'mLayoutLevelParent'", LinearLayout.class);
    target.mTvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'mTvRule'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_toolbar_back, "method 'clickToolbarBack'");
    toolbarBackView = view;
    // The debouncing listener filters out rapid repeated taps before calling clickToolbarBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToolbarBack();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoadingView = null;
    target.mNetWorkErrorView = null;
    target.mLayoutLevelParent = null;
    target.mTvRule = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;

    this.target = null;
  }
}
