/*
 * Each bridge method looks up the web view's hooks when it is called. The three check methods pass
 * the flag on at once, on the calling thread. share3 and logout post a Runnable, so their work
 * runs on the view's UI thread. A missing hook, or a context that is not an Activity, makes the
 * call do nothing.
 */
package com.selsavex.zixun.model.webView;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.selsavex.zixun.R;
import com.selsavex.zixun.share.SharePop;
import com.selsavex.zixun.widget.ZXWebView;

/**
 * Script bridge "JiaApp" of the web view. The page tells the screen which header buttons it
 * supports (share, collect, filter: the web view's JSFunctionChecker), asks for the share panel
 * (share3, the call the share script makes after the app ran appShareFn()) and closes the screen
 * after its own log-out (the web view's LogoutInterface). Script calls arrive off the main thread.
 */
public class NativeApi {

    /**
     * Kept for the bridge's whole life. Hooks are read from it on every call rather than cached,
     * so a checker or logout hook set later still takes effect.
     */
    private ZXWebView webView;

    public NativeApi(ZXWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void filterChecked(boolean checked) {
        // Not posted, so filterCheck runs on the script thread. The same holds for shareCheck and
        // collectCheck below, and any view work they do must move to the main thread first.
        if (webView.getJSFunctionChecker() != null) {
            webView.getJSFunctionChecker().filterCheck(checked);
        }
    }

    @JavascriptInterface
    public void shareChecked(boolean checked) {
        if (webView.getJSFunctionChecker() != null) {
            webView.getJSFunctionChecker().shareCheck(checked);
        }
    }

    @JavascriptInterface
    public void collectChecked(boolean checked) {
        if (webView.getJSFunctionChecker() != null) {
            webView.getJSFunctionChecker().collectCheck(checked);
        }
    }

    /**
     * Opens the share panel for the page: its title, description, link, image and the source channel
     * (the sixth value, the page's callback name, is not used by the app).
     */
    @JavascriptInterface
    public void share3(final String title, final String description, final String link, final String imageUrl,
                       final String source, String callback) {
        // Posted because SharePop shows UI, which needs the main thread. The final parameters are
        // captured by the Runnable. callback is not final and is never read.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // If the view's context is only a wrapper rather than an Activity, no panel is
                // shown.
                if (webView.getContext() instanceof Activity) {
                    SharePop.show((Activity) webView.getContext(), title, description, link, imageUrl, source,
                            R.drawable.ic_launcher);
                }
            }
        });
    }

    @JavascriptInterface
    public void logout() {
        // Posted so closeActivity runs on the UI thread. With no LogoutInterface set, the call is
        // dropped.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (webView.getLogoutInterface() != null) {
                    webView.getLogoutInterface().closeActivity();
                }
            }
        });
    }
}
