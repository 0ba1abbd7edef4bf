/*
 * Stores the web view it was built for and declares no other methods.
 */
package com.selsavex.zixun.model.webView;

import com.selsavex.zixun.widget.ZXWebView;

/**
 * Script bridge "Device" of the web view.
 */
public class DeviceInfo {

    private ZXWebView webView;

    public DeviceInfo(ZXWebView webView) {
        this.webView = webView;
    }
}
