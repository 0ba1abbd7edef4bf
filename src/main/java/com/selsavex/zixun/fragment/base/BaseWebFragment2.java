/*
 * Forwards the fragment's pause, resume and stop to a ZXWebView handed in through setWebView, and
 * tears that view down on destroy. Each of these steps is skipped while no web view has been set.
 */
package com.selsavex.zixun.fragment.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.selsavex.zixun.widget.ZXWebView;

public class BaseWebFragment2 extends BaseFragment {
    private ZXWebView webView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) webView.onPause();
    }

    protected void resumeWebView() {
        if (webView != null) webView.onResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeWebView();
    }

    protected void stopWebView() {
        if (webView != null) webView.onStop();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopWebView();
    }

    @Override
    public void onDestroy() {
        // The view is detached from its parent and emptied before destroy, and all of this happens
        // before super.onDestroy runs.
        if (webView != null) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.setFocusable(true);
            webView.removeAllViews();
            webView.clearHistory();
            webView.destroy();
        }

        super.onDestroy();
    }

    /**
     * The lifecycle forwarding has no effect until this is called, and a later call replaces the
     * view that onDestroy will destroy.
     */
    public void setWebView(ZXWebView webView) {
        this.webView = webView;
    }
}
