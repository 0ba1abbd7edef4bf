/*
 * Fragment base that shows the page named by the "extra_url" argument in a JiaNestedScrollWebView,
 * with a loading view and a network-error view. initViews wires the WebView only if it was bound
 * and then sets webReady. initData and the lifecycle forwarding check that flag, and initData
 * reads the URL and loads it. Links stay in the view only when they match the fragment's own url;
 * other links go to SchemeHandler and then UrlRouter. Scheme callbacks for sign-in, logout and
 * back are answered here, and readArguments and reloadUrl let callers change or reload the page
 * later.
 */
package com.selsavex.zixun.ui.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.alvanex.Logger;
import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.zixun.R;
import com.selsavex.zixun.scheme.SchemeHandler;
import com.selsavex.zixun.scheme.SchemeListener;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNestedScrollWebView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;
import com.selsavex.zixun.widget.ZXWebView;

public abstract class BaseWebFragment<P extends BasePresenter> extends BaseFragment2<P> implements SchemeListener, JiaNetWorkErrorView.OnRefreshClickListener, ZXWebView.OnLoadingStateListener, ZXWebView.OnWebViewLodingListener {

    @BindView(R.id.web_view)
    protected JiaNestedScrollWebView mWebView;

    @BindView(R.id.loading_view)
    protected JiaLoadingView mLoadingView;
    @BindView(R.id.error_view)
    protected JiaNetWorkErrorView mErrorView;

    protected String url;

    private final WebViewClient urlClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true always stops the WebView from loading links itself. Example with url
            // A: a click on A reloads A in place. A click on B goes to SchemeHandler, and B opens
            // through UrlRouter only if no app scheme handles it. When shouldHandleUrl returns
            // false, the click is dropped.
            if (shouldHandleUrl(url)) {
                if (!url.equals(BaseWebFragment.this.url)
                        && !SchemeHandler.handleAppScheme(url, BaseWebFragment.this)) {
                    UrlRouter.navigate(getActivity(), null, url, -1, null);
                } else if (url.equals(BaseWebFragment.this.url)) {
                    view.loadUrl(url);
                }
            }
            return true;
        }
    };

    /**
     * Override this to let a subclass drop some links; the default handles all of them.
     */
    protected boolean shouldHandleUrl(String url) {
        return true;
    }

    private boolean webReady = false;

    protected boolean firstLoad = true;

    @Override
    protected void initViews() {
        if (mWebView != null) {
            // webReady stays false when mWebView was not bound. initData, onResume, onPause,
            // onStop and onDestroy then leave the WebView alone.
            webReady = true;
            //定义H5返回错误提示
            mErrorView.setOnRefreshClickListener(this);
            mWebView.setOnLoadingStateListener(this);
            mWebView.setOnWebViewLodingListener(this);
            mWebView.setWebViewClient(urlClient);
        }
    }

    @Override
    protected void initData() {
        if (webReady) {
            // The fragment needs arguments set before its view is created, because they are read
            // here without a null check.
            url = getArguments().getString("extra_url");
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webReady && mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webReady) {
            mWebView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webReady) {
            mWebView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webReady && mWebView != null) {
            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.setFocusable(true);
            mWebView.removeAllViews();
            mWebView.clearHistory();
            mWebView.destroy();
        }
    }

    @Override
    public void showProgress() {
        // firstLoad is protected, so a subclass can reset it to show the loading view again. By
        // default only the first call shows it.
        if (firstLoad) {
            mLoadingView.setVisibility(View.VISIBLE);
            firstLoad = false;
        }
    }

    @Override
    public void hideProgress() {
        // Hides at once, unlike BaseWebActivity, which waits 1000 ms.
        if (null != mLoadingView && mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLodingState(ZXWebView view, int progress, boolean isError, boolean isFinished) {
        if (isFinished && mErrorView != null) {
            mErrorView.setVisibility(isError ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void refreshClick() {
        mWebView.reload();
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSign() {
        startActivity(LoginByPhoneActivity.createIntent(getContext()));
    }

    @Override
    public void onLogout() {
        // The cast selects the logout overload that takes a ZXWebView.LogoutInterface and passes
        // no callback.
        DataManager.logout((ZXWebView.LogoutInterface) null);
    }

    @Override
    public void onCollects() {
    }

    @Override
    public void onGoBack() {
        getActivity().onBackPressed();
    }

    @Override
    public void onUpload() {

    }

    public void readArguments(Bundle arguments) {
        // A missing or empty extra keeps the current url. The page then loads only if url differs
        // from the WebView's current URL, so passing the URL already shown does nothing; reloadUrl
        // forces a load.
        if (arguments.containsKey("extra_url")
                && !TextUtils.isEmpty(arguments.getString("extra_url"))) {
            url = arguments.getString("extra_url");
        }
        loadUrlIfChanged();
    }

    public void reloadUrl() {
        // Loads url even when it is already shown. Does nothing before url is set or once mWebView
        // is null.
        if (mWebView != null && !TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    private void loadUrlIfChanged() {
        if (mWebView != null
                && !TextUtils.isEmpty(url)
                && !url.equals(mWebView.getUrl())) {
            Logger.debug(tag, "-->>>--\t" + url);
            mWebView.loadUrl(url);
        }
    }
}
