/*
 * Forwards WebViewClient callbacks to a delegate that can be swapped, and falls back to the stock
 * WebViewClient behavior when no delegate is set. Every override follows the same rule: a non-null
 * delegate gets the exact arguments and its return value is passed back unchanged, otherwise the
 * superclass method runs. Only the callbacks overridden here are forwarded, so any other
 * WebViewClient callback runs the base behavior even with a delegate set. A subclass that calls
 * super inside an override reaches the delegate through this same path.
 */
package com.selsavex.zixun.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页处理客户端
 *
 */
public class WebViewClientWrapper extends WebViewClient {

    /**
     * Delegate for every forwarded callback; null means the WebViewClient defaults are used. It is
     * read anew on each callback, so a replacement takes effect from the next callback on.
     */
    private WebViewClient webClient;

    /**
     * Starts with no delegate, so every callback uses the base behavior until setWebClient is
     * given a client.
     */
    public WebViewClientWrapper() {
        this(null);
    }

    public  WebViewClientWrapper(WebViewClient webClient){
        this.webClient = webClient;
    }

    /**
     * Can be called at any time; passing null restores the default behavior for all later
     * callbacks.
     */
    public void setWebClient(WebViewClient client){
        webClient = client;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        // A true result tells the WebView that the host handled the URL and the WebView does not
        // load it; the delegate's answer is returned as is.
        return webClient == null ? super.shouldOverrideUrlLoading(webView, s) : webClient.shouldOverrideUrlLoading(webView, s);
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        if (webClient != null) {
            webClient.onPageStarted(webView, s, bitmap);
        } else {
            super.onPageStarted(webView, s, bitmap);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        if(webClient != null) {
            webClient.onPageFinished(webView, s);
        } else {
            super.onPageFinished(webView, s);
        }
    }

    @Override
    public void onLoadResource(WebView webView, String s) {
        if(webClient != null) {
            webClient.onLoadResource(webView, s);
        } else {
            super.onLoadResource(webView, s);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {
        if(webClient != null) {
            webClient.onReceivedError(webView, i, s, s1);
        } else {
            super.onReceivedError(webView, i, s, s1);
        }
    }

    @Override
    public void onFormResubmission(WebView webView, Message message, Message message1) {
        if(webClient != null) {
            webClient.onFormResubmission(webView, message, message1);
        } else {
            super.onFormResubmission(webView, message, message1);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
        if(webClient != null) {
            webClient.doUpdateVisitedHistory(webView, s, b);
        } else {
            super.doUpdateVisitedHistory(webView, s, b);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Whoever receives the SslErrorHandler decides between proceeding and cancelling: the
        // delegate when one is set, else the base class.
        if(webClient != null) {
            webClient.onReceivedSslError(webView, sslErrorHandler, sslError);
        } else {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1) {
        if(webClient != null) {
            webClient.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
        } else {
            super.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
        return webClient == null ? super.shouldOverrideKeyEvent(webView, keyEvent) : webClient.shouldOverrideKeyEvent(webView, keyEvent);
    }

    @Override
    public void onScaleChanged(WebView webView, float v, float v1) {
        if(webClient != null) {
            webClient.onScaleChanged(webView, v, v1);
        } else {
            super.onScaleChanged(webView, v, v1);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public void onReceivedLoginRequest(WebView webView, String s, String s1, String s2) {
        if(webClient != null) {
            webClient.onReceivedLoginRequest(webView, s, s1, s2);
        } else {
            super.onReceivedLoginRequest(webView, s, s1, s2);
        }
    }

    @Override
    @SuppressLint("Deprecated")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
       // Older URL-string interception overload; a null result lets the WebView load the resource
       // itself, and a delegate's response is passed through untouched.
       return webClient != null ? webClient.shouldInterceptRequest(webView, s) : super.shouldInterceptRequest(webView, s);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        // Request-based overload used from Lollipop on; it forwards only to the delegate's
        // matching overload, so the two overloads delegate independently of each other.
        return webClient != null ? webClient.shouldInterceptRequest(webView, request):super.shouldInterceptRequest(webView, request);
    }
}
