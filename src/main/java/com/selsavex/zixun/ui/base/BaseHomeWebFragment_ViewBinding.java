/*
 * Extends the message-layer binding for web home fragments. It binds the web view, error layout
 * and loading view into the target, and sends debounced clicks on the refresh control to
 * refreshPage, which reloads the web view.
 */
package com.selsavex.zixun.ui.base;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.ZXWebView;

public class BaseHomeWebFragment_ViewBinding<T extends BaseHomeWebFragment> extends BaseHomeMsgFragment_ViewBinding<T> {
  private View refreshView;

  public BaseHomeWebFragment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", ZXWebView.class);
    target.mErrorLayout = Utils.findRequiredView(source, R.id.layout_load_error, "field 'mErrorLayout'");
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", JiaLoadingView.class);
    view = Utils.findRequiredView(source, R.id.refresh, "method 'refreshPage'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refreshPage();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Target is read first because super.unbind() ends by nulling it. Once this runs, the
    // fragment's web view, error layout and loading view are null, and the fragment's loading and
    // error callbacks check for that.
    super.unbind();

    target.mWebView = null;
    target.mErrorLayout = null;
    target.mLoadingView = null;

    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
