/*
 * Keeps a reference to its web view and declares no other methods.
 */
package com.selsavex.zixun.model.webView;

import com.selsavex.zixun.widget.ZXWebView;

/**
 * Script bridge "Touch" of the web view.
 */
public class Interactive {

    private ZXWebView webView;

    public Interactive(ZXWebView webView) {
        this.webView = webView;
    }
}
