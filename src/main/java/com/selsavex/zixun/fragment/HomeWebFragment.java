/*
 * Hosts a ZXWebView that loads one page and sends every other link tap to UrlRouter. onCreateView
 * reads the arguments, builds the views, loads the page and takes a subscription from the
 * getSubscription hook. The loading listener records a failed load in shouldReload, and onResume
 * reloads the page when it is set. Subclasses can set url before the view exists, supply their own
 * loading listener, or override the stop and resume steps.
 */
package com.selsavex.zixun.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.widget.ZXWebView;

import rx.Subscription;

/**
 * Web page of a home tab or channel. It loads url (the "HttpUrl" argument, or what a subclass sets
 * before onCreateView) and hands every other link to UrlRouter.
 */
public class HomeWebFragment extends Fragment implements ZXWebView.OnLoadingStateListener {

    protected String url;
    protected String tagName;
    protected ZXWebView webView;
    protected View loadingView;
    /**
     * Set when the last load failed, so the page is loaded again on resume.
     */
    protected boolean shouldReload;
    private Subscription subscription;

    /**
     * Both values are stored as fragment arguments under "HttpUrl" and "TagName", so they survive
     * re-creation of the fragment and are read in onCreateView.
     */
    public static HomeWebFragment newInstance(String httpUrl, String tagName) {
        HomeWebFragment fragment = new HomeWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("HttpUrl", httpUrl);
        bundle.putString("TagName", tagName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_web, container, false);
        if (getArguments() != null) {
            // An empty or missing "HttpUrl" leaves url as it was, so a url a subclass set earlier
            // is kept.
            if (!TextUtils.isEmpty(getArguments().getString("HttpUrl"))) {
                url = getArguments().getString("HttpUrl");
            }
            // TagName is copied even when it is absent. tagName then becomes null, and onResume
            // tracks nothing.
            tagName = getArguments().getString("TagName");
        }
        // Must run before loadUrl, because webView is only assigned in initViews2.
        initViews2(view);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        // Releases any subscription taken by an earlier view of this fragment, so a second run of
        // onCreateView does not leave two active.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = getSubscription();
        return view;
    }

    protected void initViews2(View view) {
        webView = (ZXWebView) view.findViewById(R.id.web_view);
        loadingView = view.findViewById(R.id.loading_view);
        // Subclasses can supply their own progress handling. By default, this fragment shows and
        // hides loadingView.
        webView.setOnLoadingStateListener(createLoadingListener());
        // Progress reports go to onProgressChanged2, where an error marks the page for reloading.
        webView.setOnWebViewLodingListener(new ZXWebView.OnWebViewLodingListener() {
            @Override
            public void onLodingState(ZXWebView view, int progress, boolean isError, boolean isFinished) {
                onProgressChanged2(view, progress, isError, isFinished);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // The page's own url loads in place; every other link opens through the router.
                if (link.equals(url)) {
                    view.loadUrl(link);
                } else {
                    UrlRouter.navigate(getActivity(), link);
                }
                // Returning true tells the web view the link was handled here, in both branches.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String link, Bitmap favicon) {
                super.onPageStarted(view, link, favicon);
                // Each new load clears the failure flag. An error during the load sets it again
                // through onProgressChanged2.
                shouldReload = false;
            }
        });
    }

    protected ZXWebView.OnLoadingStateListener createLoadingListener() {
        return this;
    }

    @Override
    public void showProgress() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * The listener's isError value arrives as errorPageShown. Only that value sets shouldReload,
     * and onPageStarted clears it again.
     */
    protected void onProgressChanged2(ZXWebView webview, int newProgress, boolean errorPageShown, boolean pageLoadError) {
        if (errorPageShown) {
            shouldReload = true;
        }
    }

    /**
     * Hook for subclasses that follow bus events; the subscription is released in onDestroy.
     */
    protected Subscription getSubscription() {
        return null;
    }

    /**
     * Name the page is tracked under.
     */
    protected String getUserId() {
        // Returns the tag name. A null or empty value skips screen tracking in onResume.
        return tagName;
    }

    /**
     * Replaces url and tag name with the "HttpUrl"/"TagName" values of arguments and loads the
     * page if the view exists.
     */
    public void readArguments(Bundle arguments) {
        // As in onCreateView, an empty url keeps the current one.
        if (!TextUtils.isEmpty(arguments.getString("HttpUrl"))) {
            url = arguments.getString("HttpUrl");
        }
        // A missing or null "TagName" keeps the current tag name, unlike onCreateView, which
        // overwrites it.
        tagName = arguments.getString("TagName", tagName);
        // Before the view exists nothing is loaded here. onCreateView later loads the stored url,
        // unless the fragment's own arguments carry a different non-empty "HttpUrl".
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // webView stays null until onCreateView has run.
        if (webView != null) {
            resumeWebView();
        }
        if (!TextUtils.isEmpty(getUserId())) {
            MyApp.getInstance().getTracker().trackScreenLoaded(getUserId());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webView != null) {
            stopWebView();
        }
    }

    protected void stopWebView() {
        webView.onStop();
    }

    protected void resumeWebView() {
        webView.onResume();
        // A load that failed last time is retried when the page comes back to the foreground.
        if (shouldReload) {
            webView.reload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the subscription taken in onCreateView.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
