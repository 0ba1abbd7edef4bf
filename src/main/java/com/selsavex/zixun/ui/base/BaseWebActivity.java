/*
 * Activity base that shows one web page, named by the "extra_url" intent extra, in a ZXWebView
 * under a title bar with back, share and collect controls. initViews styles the bar and wires the
 * click, error-refresh and WebView listeners, and initListeners reads the URL and loads it. Link
 * clicks go through SchemeHandler or else UrlRouter, a share script is injected into each finished
 * page, and any FlagEvent on RxBus reloads the page. The shareCheck and collectCheck callbacks
 * show the share icon and the collect toggle. A loading view covers the first load, and an error
 * view follows each load result.
 */
package com.selsavex.zixun.ui.base;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;

import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.FlagEvent;
import com.selsavex.zixun.scheme.SchemeHandler;
import com.selsavex.zixun.scheme.SchemeListenerAdapter;
import com.selsavex.zixun.typeface.ZxttFont;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.IconUtils;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;
import com.selsavex.zixun.widget.ZXWebView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class BaseWebActivity extends BaseActivity implements View.OnClickListener, JiaNetWorkErrorView.OnRefreshClickListener, ZXWebView.JSFunctionChecker, ZXWebView.OnLoadingStateListener, ZXWebView.OnWebViewLodingListener {

    @BindView(R.id.web_view)
    protected ZXWebView mWebView;

    @BindView(R.id.loading_view)
    JiaLoadingView mLoadingView;
    @BindView(R.id.error_view)
    JiaNetWorkErrorView mErrorView;
    @BindView(R.id.right_icon1)
    protected ImageView mCollectedView;

    protected String url;

    /**
     * firstLoad lets showProgress show the loading view only once. shareEnabled gates the share
     * button. collected holds the last known collect state and decides which page function a
     * collect click calls.
     */
    private boolean firstLoad = true;
    private boolean shareEnabled = false;
    private boolean collected = false;

    @Override
    protected void onStop() {
        super.onStop();
        if (mWebView != null) {
            mWebView.onStop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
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
    protected int getLayoutId() {
        return R.layout.activity_web_public;
    }

    @Override
    protected void initViews() {
        setTitleBarColor(R.color.color_white);
        setNavIcon(IconUtils.buildIcon(this, ZxttFont.Icon.ico_back, 24, R.color.color_333333));
        setTitleColor(R.color.color_333333);
        setLeftClickListener(this);
        setRightClickListener(this);
        mCollectedView.setOnClickListener(this);
        bindListeners();
    }

    @Override
    protected void initListeners() {
        // A missing extra leaves url null. The same url is what FlagEvent reloads use later.
        url = getIntent().getStringExtra("extra_url");
        mWebView.loadUrl(url);
    }

    private void bindListeners() {
        mErrorView.setOnRefreshClickListener(this);
        mWebView.setJSFunctionChecker(this);
        mWebView.setOnLoadingStateListener(this);
        mWebView.setOnWebViewLodingListener(this);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the link itself; handleUrlLoading
                // decides where the link goes.
                handleUrlLoading(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 添加分享功能
                if (mWebView != null) {
                    // Runs after every page finish and appends a script element to the page head,
                    // which adds share support to the page.
                    mWebView.invokeJs("elScript=document.createElement(\"script\");elScript.src=\"https://assets.example/js/mobile/app_handle/share_inject.js\";elScript.type=\"text/javascript\";document.head.appendChild(elScript);");
                }
            }
        });

    }

    protected boolean handleUrlLoading(String url) {
        // A URL that SchemeHandler handles as an app scheme returns false, and loginCallback
        // receives its sign-in signal. Any other URL is opened through UrlRouter and returns true.
        if (!SchemeHandler.handleAppScheme(url, loginCallback)) {
            UrlRouter.navigate(getContext(), url);
            return true;
        }
        return false;
    }

    protected abstract void onLoginSuccess();

    /**
     * Passes a scheme's sign-in signal on to subclasses through onLoginSuccess().
     */
    protected final SchemeListenerAdapter loginCallback = new SchemeListenerAdapter() {
        @Override
        public void onSign() {
            onLoginSuccess();
        }
    };

    @Override
    protected Subscription createSubscription() {
        // Events arrive on the main thread. Only FlagEvent instances act: they reload url when it
        // is set and the WebView is still bound.
        return RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof FlagEvent) {
                            if (!TextUtils.isEmpty(url) && mWebView != null) {
                                mWebView.loadUrl(url);
                            }
                        }
                    }
                }).subscribe();
    }

    @Override
    public void refreshClick() {
        mWebView.reload();
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void filterCheck(boolean filtered) {
    }

    @Override
    public void collectCheck(final boolean checked) {
        // collected is updated at once on the calling thread, while the view change is posted to
        // the UI thread. The first call swaps in the collect drawable and turns the GONE icon
        // visible. Each call then sets the icon's selected state to checked.
        this.collected = checked;
        if (mCollectedView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCollectedView.getVisibility() == View.GONE) {
                        mCollectedView.setImageResource(R.drawable.bg_collect_drawable);
                        mCollectedView.setVisibility(View.VISIBLE);
                    }
                    mCollectedView.setSelected(checked);
                }
            });
        }
    }

    @Override
    public void shareCheck(final boolean checked) {

        // shareEnabled is stored at once so onClick can act on it. The icon update runs on the UI
        // thread and shows or hides the share icon.
        shareEnabled = checked;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseWebActivity.this.setRightIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_share));
                BaseWebActivity.this.setRightIconVisibility(checked ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void showProgress() {
        // Only the first call shows the loading view; later calls do nothing.
        if (firstLoad) {
            mLoadingView.setVisibility(View.VISIBLE);
            firstLoad = false;
        }
    }

    @Override
    public void hideProgress() {
        if (null != mLoadingView && mLoadingView.getVisibility() == View.VISIBLE) {
            // The loading view is hidden 1000 ms later, not at once. Nothing is posted if the view
            // is already hidden.
            mLoadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != mLoadingView)
                        mLoadingView.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    @Override
    public void onLodingState(ZXWebView view, int progress, boolean isError, boolean isFinished) {
        // The error view changes only when a load finishes: it is shown for an error and hidden
        // otherwise.
        if (isFinished && mErrorView != null) {
            mErrorView.setVisibility(isError ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_head_btn:
                // Back is handled only while the WebView is still bound.
                if (mWebView != null)
                    onBackPressed();
                break;
            case R.id.right_head_btn:
                if (shareEnabled)
                    callShareFn();
                break;
            case R.id.right_icon1:
                onCollectClick();
                break;
        }
    }

    private void callShareFn() {
        try {
            mWebView.invokeJs("appShareFn()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCollectClick() {
        if (mWebView != null) {
            // collected decides the page function: false calls saveCo() and true calls missCo().
            // For a logged-in user the local state flips as well, so false becomes true and the
            // icon turns selected. For a guest the state stays unchanged.
            mWebView.invokeJs(collected ? "missCo()" : "saveCo()");
        }
        if (DataManager.isLogin()) {
            collectCheck(!collected);
        }
    }
}
