/*
 * Home fragment that shows one web page in a ZXWebView and acts as the SchemeListener for
 * app-scheme links inside it. initViews takes the page URL from the "extra_url" argument and sets
 * up the web view, and initData then loads that URL. Link clicks to the page's own URL load in
 * place, app-scheme links go to SchemeHandler, and other links open through UrlRouter. Loading
 * listeners toggle the spinner and error layout, and each resume calls the page's onPageResume
 * script.
 */
package com.selsavex.zixun.ui.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvanex.Logger;
import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.MyCollectsActivity;
import com.selsavex.zixun.scheme.SchemeHandler;
import com.selsavex.zixun.scheme.SchemeListener;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.ZXWebView;

public abstract class BaseHomeWebFragment extends BaseHomeMsgFragment
    implements SchemeListener {
  /**
   * Uses the runtime subclass name, so log lines show which home tab wrote them.
   */
  private final String logTag = this.getClass().getSimpleName();
  @BindView(R.id.webView)
  protected ZXWebView mWebView;
  @BindView(R.id.layout_load_error)
  protected View mErrorLayout;
  @BindView(R.id.loading_view)
  protected JiaLoadingView mLoadingView;
  protected String url;
  /**
   * Cleared each time a page starts loading; onResume reloads the page only while it is true.
   */
  private boolean needReload;

  @OnClick(R.id.refresh)
  void refreshPage() {
    mWebView.reload();
  }

  @Override
  protected void initViews() {
    super.initViews();
    // A missing or empty extra_url leaves url at its previous value, and loadPageUrl does nothing
    // while url is empty.
    if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("extra_url", ""))) {
      url = getArguments().getString("extra_url", "");
    }
    initWebView();
  }

  @Override
  protected void initData() {
    loadPageUrl();
  }

  private void initWebView() {
    // The null checks cover callbacks that arrive after the binding has cleared mLoadingView.
    mWebView.setOnLoadingStateListener(new ZXWebView.OnLoadingStateListener() {
      @Override
      public void showProgress() {
        if (mLoadingView != null) {
          mLoadingView.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void hideProgress() {
        if (mLoadingView != null) {
          mLoadingView.setVisibility(View.GONE);
        }
      }
    });
    mWebView.setWebViewClient(new WebViewClient() {
      @Override
      public void onReceivedLoginRequest(WebView view, String s, String s2, String s3) {
        super.onReceivedLoginRequest(view, s, s2, s3);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description,
                                  String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Goes through setErrorVisible, which switches to the UI thread and skips the update when
        // the fragment is detached.
        setErrorVisible(true);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug(logTag, "startWebActivity\t" + BaseHomeWebFragment.this.url);
        // Only the page's own URL loads in place; other links go to the scheme handler or a new page.
        if (url.equals(BaseHomeWebFragment.this.url)) {
          view.loadUrl(url);
        } else if (!SchemeHandler.handleAppScheme(url, BaseHomeWebFragment.this)) {
          startWebActivity(url);
        }
        // Returning true tells WebView this method handled the URL, so WebView never navigates by
        // itself.
        return true;
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        needReload = false;
      }
    });
    mWebView.setOnWebViewLodingListener(new ZXWebView.OnWebViewLodingListener() {
      @Override
      public void onLodingState(ZXWebView zxWebView, int progress, boolean isError,
                                boolean isFinished) {
        // Until the page has finished loading neither branch runs, and the error layout keeps its
        // current visibility.
        if (isFinished && isError) {
          if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.VISIBLE);
          }
        } else if (isFinished && !isError) {
          if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.GONE);
          }
        }
      }
    });
  }

  protected void startWebActivity(String url) {
    // Subclasses may override this to open links another way; by default it passes the URL to
    // UrlRouter with the fragment's context.
    UrlRouter.navigate(getContext(), url);
  }

  @Override
  public void onStop() {
    super.onStop();
    if (mWebView != null) {
      mWebView.onStop();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (mWebView != null) {
      try {
        // Calls the page's onPageResume JavaScript function on every resume; any exception is only
        // printed.
        mWebView.loadUrl("javascript:onPageResume()");
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (needReload) {
        mWebView.reload();
      }
    }
  }

  protected void loadPageUrl() {
    if (mWebView == null || TextUtils.isEmpty(url)) {
      return;
    }
    // Skips the load when the web view already shows this exact URL, so a repeated call does not
    // restart the page.
    if (!url.equals(mWebView.getUrl())) {
      Logger.debug(logTag, "-->>>--\t" + url);
      mWebView.loadUrl(url);
    }
  }

  public void setErrorVisible(final boolean visible) {
    // Does nothing without an attached activity, and touches the view only on the UI thread.
    final android.app.Activity activity = getActivity();
    if (activity == null) {
      return;
    }
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (mErrorLayout != null) {
          mErrorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
      }
    });
  }

  @Override
  public void onLogout() {
    DataManager.logout((ZXWebView.LogoutInterface) null);
  }

  @Override
  public void onUpload() {
  }

  @Override
  public void onSign() {
    // Starts the phone login screen only while the fragment is attached to an activity.
    if (getActivity() != null) {
      startActivity(LoginByPhoneActivity.createIntent(getContext()));
    }
  }

  @Override
  public void onGoBack() {
    // Steps back through the web history first; only from the first page is the back press passed
    // to the activity. Requires a bound web view and an attached activity.
    if (mWebView.canGoBack()) {
      mWebView.goBack();
    } else {
      getActivity().onBackPressed();
    }
  }

  @Override
  public void onCollects() {
    startActivity(new Intent(getActivity(), MyCollectsActivity.class));
  }

}
