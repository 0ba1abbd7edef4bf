package com.selsavex.zixun.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.core.RxBus;
import com.selsavex.core.utils.LogUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.MyCollectsActivity;
import com.selsavex.zixun.activity.WebActivity;
import com.selsavex.zixun.event.PageEvent;
import com.selsavex.zixun.ui.base.BaseTitleBarFragment;
import com.selsavex.zixun.ui.login.LoginActivity;
import com.selsavex.zixun.util.AppDataManager;
import com.selsavex.zixun.web.AppLinkHandler;
import com.selsavex.zixun.web.WebActionListener;
import com.selsavex.zixun.widget.ZXWebView;

/**
 * Tab page that shows a web page for the title and URL passed in its arguments, with progress,
 * load error and reload handling.
 */
public class HomeTabWebFragment extends BaseTitleBarFragment implements WebActionListener {

    @BindView(R.id.webView)
    ZXWebView mWebView;
    @BindView(R.id.layout_load_error)
    View mErrorLayout;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;


    private String title;
    private String url;

    private boolean needsReload;
    private final String tag = getClass().getSimpleName();

    @OnClick(R.id.refresh)
    void refreshPage() {
        mWebView.reload();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_tab_web;
    }

    @Override
    protected void initViews() {
        if (getArguments() != null) {
            // Empty or missing arguments leave title and url unchanged.
            if (!TextUtils.isEmpty(getArguments().getString("extra_title", ""))) {
                title = getArguments().getString("extra_title", "");
            }
            if (!TextUtils.isEmpty(getArguments().getString("extra_url", ""))) {
                url = getArguments().getString("extra_url", "");
            }
        }
        showTitleBar(true);
        setLeftIcon(ContextCompat.getDrawable(getContext(), R.drawable.nav_icon_logo));
        setRightIcon(ContextCompat.getDrawable(getContext(), R.drawable.nav_icon_search));
        setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().post(new PageEvent(title));
            }
        });
        bindWebViewListeners();
    }

    @Override
    protected void initData() {
        // Loads only when the url differs from the current one, so rebuilding the view does not
        // reload the same page.
        loadUrlIfChanged();
    }

    private void bindWebViewListeners() {
        mWebView.setOnLoadingStateListener(new ZXWebView.OnLoadingStateListener() {
            @Override
            public void showProgress() {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void hideProgress() {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
                super.onReceivedLoginRequest(view, realm, account, args);
                LogUtils.log("onReceivedLoginRequest");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showLoadError(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url2) {
                // This logs the fragment's url field, not the requested url2.
                com.alvanex.Logger.debug(tag, "startWebActivity" + "\t" + url);
                // 与当前页地址相同时在本页加载，否则交给链接处理或打开新的网页
                if (url2.equals(url)) {
                    view.loadUrl(url2);
                } else {
                    if (!AppLinkHandler.handleUrl(url2, HomeTabWebFragment.this)) {
                        WebActivity.start(getActivity(), url2);
                    }
                }
                // Returning true means the WebView itself never loads the link; every navigation
                // goes through the branch above.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A load that has started clears the pending reload, so resuming does not reload
                // it again.
                needsReload = false;
            }
        });
        mWebView.setOnWebViewLodingListener(new ZXWebView.OnWebViewLodingListener() {

            @Override
            public void onLodingState(ZXWebView webView, int progress, boolean isError, boolean isPageFinished) {
                // The error layout changes only once loading has finished; it is shown on error
                // and hidden on success.
                if (isError && isPageFinished) {
                    mErrorLayout.setVisibility(View.VISIBLE);
                } else if (isPageFinished && !isError) {
                    mErrorLayout.setVisibility(View.GONE);
                }
            }
        });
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
                // Lets the page react to resume; any failure is logged and does not stop the
                // reload check.
                mWebView.loadUrl("javascript:onPageResume()");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // needsReload is only cleared here in onPageStarted; it is not set in this class.
            if (needsReload) {
                mWebView.reload();
            }
        }
    }

    private void loadUrlIfChanged() {
        if (mWebView != null && !TextUtils.isEmpty(url) && !url.equals(mWebView.getUrl())) {
            com.alvanex.Logger.debug(tag, "-->>>--" + "\t" + url);
            mWebView.loadUrl(url);
        }
    }

    public void showLoadError(final boolean show) {
        // WebView callbacks may arrive off the main thread, so the visibility change is posted to
        // the UI thread.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mErrorLayout != null) {
                    mErrorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    public void onLogout() {
        AppDataManager.logout();
    }

    @Override
    public void onShare() {

    }

    @Override
    public void onLogin() {
        if (getActivity() != null) {
            LoginActivity.start(getActivity());
        }
    }

    @Override
    public void onBack() {
        // Goes back in the web history first, and only leaves the activity when there is none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onOpenCollects() {
        startActivity(new Intent(getActivity(), MyCollectsActivity.class));
    }

}
