/*
 * Binds BaseWebFragment's web view, loading view and error view under a root view and clears them
 * again. Each id is required and must have the declared type. unbind() nulls the three fields and
 * the target, so BaseWebFragment code that runs afterwards sees null views. A second unbind()
 * throws IllegalStateException.
 */
package com.selsavex.zixun.ui.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNestedScrollWebView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;

public class BaseWebFragment_ViewBinding<T extends BaseWebFragment> implements Unbinder {
  protected T target;

  public BaseWebFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", JiaNestedScrollWebView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", JiaLoadingView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", JiaNetWorkErrorView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.mLoadingView = null;
    target.mErrorView = null;

    this.target = null;
  }
}
