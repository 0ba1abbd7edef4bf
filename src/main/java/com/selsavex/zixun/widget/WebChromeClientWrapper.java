/*
 * Forwards five WebChromeClient events to a replaceable delegate, falling back to default
 * behaviour when none is set. Every other event gets WebChromeClient's own default.
 */
package com.selsavex.zixun.widget;

import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页浏览器客户端: hands each event on to the client set with setChromeClient, if any.
 */
public class WebChromeClientWrapper extends WebChromeClient {

    /**
     * May be null or swapped at any time; each event reads it afresh.
     */
    private WebChromeClient chromeClient;

    public void setChromeClient(WebChromeClient client) {
        chromeClient = client;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Without a delegate, the default alert handling runs.
        return chromeClient == null ? super.onJsAlert(view, url, message, result) : chromeClient.onJsAlert(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress and title updates are dropped when no delegate is set.
        if (chromeClient != null) {
            chromeClient.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (chromeClient != null) {
            chromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Without a delegate this returns false, so the web view treats the chooser request as not
        // handled.
        return chromeClient != null && chromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (chromeClient != null) {
            chromeClient.onReceivedTitle(view, title);
        }
    }
}
