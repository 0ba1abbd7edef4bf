/*
 * Binds BaseWebActivity's four ButterKnife fields to views under a given root and clears them
 * again. The constructor looks up each id as a required view of the declared type, so the layout
 * must provide web_view, loading_view, error_view and right_icon1. unbind() nulls the fields and
 * the stored target, and a second call throws IllegalStateException.
 */
package com.selsavex.zixun.ui.base;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;
import com.selsavex.zixun.widget.ZXWebView;

public class BaseWebActivity_ViewBinding<T extends BaseWebActivity> implements Unbinder {
  protected T target;

  public BaseWebActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", ZXWebView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", JiaLoadingView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", JiaNetWorkErrorView.class);
    target.mCollectedView = Utils.findRequiredViewAsType(source, R.id.right_icon1, "field 'mCollectedView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.mLoadingView = null;
    target.mErrorView = null;
    target.mCollectedView = null;

    this.target = null;
  }
}
