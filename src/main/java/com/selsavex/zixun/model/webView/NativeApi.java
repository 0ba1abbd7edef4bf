package com.selsavex.zixun.model.webView;

import com.selsavex.zixun.widget.ZXWebView;

/**
 * Script bridge "JiaApp" of the web view.
 */
public class NativeApi {

    private ZXWebView webView;

    public NativeApi(ZXWebView webView) {
        this.webView = webView;
    }
}
