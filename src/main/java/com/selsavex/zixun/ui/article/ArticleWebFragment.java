/*
 * Shows an article page in a web view with a thin progress bar taken from a view stub. The web
 * view keeps running when the fragment stops. Progress updates hide the bar and the loading view
 * once progress passes 50. Below that, they show only after more than a second has passed since
 * onCreateView recorded startTime. On resume the web view is resumed and reloaded when the base
 * flag shouldReload is set.
 */
package com.selsavex.zixun.ui.article;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;

import com.selsavex.zixun.R;
import com.selsavex.zixun.fragment.HomeWebFragment;
import com.selsavex.zixun.widget.ZXWebView;

/**
 * 文章WebFragment
 */
public class ArticleWebFragment extends HomeWebFragment {

    private ProgressBar progressBar;
    private long startTime;

    public static ArticleWebFragment newInstance(String url) {
        ArticleWebFragment fragment = new ArticleWebFragment();
        Bundle args = new Bundle();
        args.putString("HttpUrl", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ZXWebView.OnLoadingStateListener createLoadingListener() {
        return null;
    }

    @Override
    protected void initViews2(View view) {
        super.initViews2(view);
        ViewStub stub = (ViewStub) view.findViewById(R.id.heade_horizontal_progress_view_stub);
        // Making the stub visible inflates its layout, so the progress bar lookup on the next line
        // must come after this.
        stub.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) view.findViewById(R.id.title_horizontal_progress);
    }

    @Override
    protected void onProgressChanged2(ZXWebView webview, int newProgress, boolean errorPageShown, boolean pageLoadError) {
        super.onProgressChanged2(webview, newProgress, errorPageShown, pageLoadError);
        // Example: progress 30 at 800 ms after creation changes nothing; progress 30 at 1500 ms
        // shows the bar at 30; progress 60 hides both views. A value of exactly 50 falls to the
        // time check.
        if (newProgress > 50) {
            progressBar.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        } else if (System.currentTimeMillis() - startTime > 1000) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void stopWebView() {
        //不停止 WebView
    }

    @Override
    protected void resumeWebView() {
        webView.onResume();
        if (shouldReload) {
            webView.reload();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Taken after the base view is built; it is the reference point for the one-second delay
        // in onProgressChanged2.
        startTime = System.currentTimeMillis();
        return view;
    }
}
