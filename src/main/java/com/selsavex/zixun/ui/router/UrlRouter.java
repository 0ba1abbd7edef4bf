/*
 * Turns a URL string into one Action and runs it at once. navigate decodes the string, gives input
 * with no scheme and no host a fixed web prefix, then classifies it. http or https URLs with a
 * host go to a browser handler. zxtt URLs with a known host and path go to createHandler, which
 * picks a handler by host and then by path. Anything else, and any exception while building a zxtt
 * handler, is dropped silently. The static sets are filled once at class load and are only read
 * afterwards.
 */
package com.selsavex.zixun.ui.router;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.selsavex.zixun.ui.router.handler.BrowserHandler;
import com.selsavex.zixun.ui.router.handler.CallbackHandler;
import com.selsavex.zixun.ui.router.intent.IntentHandler;
import com.selsavex.zixun.ui.router.intent.NativePageHandler;
import com.selsavex.zixun.ui.router.intent.WebPageHandler;

import org.json.JSONException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Set;

public class UrlRouter {

    /**
     * Scheme whitelists; incoming schemes are lowercased before lookup, so entries must stay
     * lowercase.
     */
    private static Set<String> webSchemes = new HashSet<>();
    private static Set<String> appSchemes = new HashSet<>();

    /**
     * Hosts and paths accepted for zxtt URLs, also compared lowercased; paths keep the leading
     * slash that Uri.getPath returns.
     */
    private static Set<String> hosts = new HashSet<>();
    private static Set<String> paths = new HashSet<>();

    static {
        appSchemes.add("zxtt");

        webSchemes.add("http");
        webSchemes.add("https");

        hosts.add("alert");
        hosts.add("open");

        paths.add("/webview");
        paths.add("/native");
        paths.add("/comment");
    }

    /**
     * No opener, no fragment and requestCode -1; Android treats a negative request code as a start
     * that delivers no result.
     */
    public static void navigate(Context context, String url) {
        navigate(context, null, url, -1, null);
    }

    public static void navigate(Context context, Opener opener, String url, int requestCode, Fragment fragment) {
        if (!TextUtils.isEmpty(url)) {
            try {
                // Decodes once, so an encoded segment such as %2Fnative becomes /native before
                // parsing.
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            Uri uri = Uri.parse(url);
            // A bare path such as /a/b has neither scheme nor host, so it gets the fixed web base
            // and takes the browser branch.
            if (TextUtils.isEmpty(uri.getScheme()) && TextUtils.isEmpty(uri.getHost()))
                uri = Uri.parse("http://app.example" + url);
            Action action;
            if (!isNotHttp(uri))
                action = createBrowserHandler(context, opener, uri, requestCode, fragment);
            else if (!isNotNativeUri(uri)) {
                try {
                    // Handler constructors may throw; for example, IntentHandler rejects params
                    // without a url. Any such failure leaves action null, so nothing runs.
                    action = createHandler(context, opener, uri, requestCode, fragment);
                } catch (Exception e) {
                    action = null;
                }
            } else {
                action = null;
            }
            if (null != action) {
                action.execute();
            }
        }
    }

    /**
     * Returns false only for scheme http or https, in any case, together with a non-empty host;
     * for example, scheme HTTPS with a host returns false.
     */
    public static boolean isNotHttp(Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();

        return TextUtils.isEmpty(scheme) || !webSchemes.contains(scheme.toLowerCase()) || TextUtils.isEmpty(host);
    }

    /**
     * Returns false only for scheme zxtt, host alert or open, and a path that is either absent or
     * in paths. A bare open host passes this check, but createOpenHandler then returns null
     * because the path is empty.
     */
    public static boolean isNotNativeUri(Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();

        return TextUtils.isEmpty(scheme) ||
                !appSchemes.contains(scheme.toLowerCase()) ||
                TextUtils.isEmpty(host) ||
                !hosts.contains(host.toLowerCase()) ||
                (!TextUtils.isEmpty(path) && !paths.contains(path.toLowerCase()));
    }

    private static Action createHandler(Context context, Opener opener, Uri uri, int requestCode, Fragment fragment) throws JSONException {
        Action action = null;
        String host = uri.getHost();
        if (!TextUtils.isEmpty(host)) {
            // The first letter is enough because isNotNativeUri has already limited the host to
            // alert or open.
            switch (host.toLowerCase().charAt(0)) {
                case 'a':  // alert
                    action = createCallbackHandler(context, opener, uri, requestCode, fragment);
                    break;
                case 'o':  // open
                    action = createOpenHandler(context, uri, requestCode, fragment);
                    break;
            }
        }
        return action;
    }

    private static Action createCallbackHandler(Context context, Opener opener, Uri uri, int requestCode, Fragment fragment) {
        CallbackHandler handler = null;
        String path = uri.getPath();
        if (!StringUtils.isEmpty(path)) {
            // Index 1 skips the leading slash, and the path check guarantees it exists. Only
            // /comment builds a handler; /native or /webview under alert give null.
            switch (path.toLowerCase().charAt(1)) {
                case 'c':  // comment
                    handler = new CallbackHandler(uri, opener, context, requestCode, fragment);
                    break;
            }
        }
        return handler;
    }

    private static Action createBrowserHandler(Context context, Opener opener, Uri uri, int requestCode, Fragment fragment) {
        return new BrowserHandler(context, opener, uri, requestCode, fragment);
    }

    private static Action createOpenHandler(Context context, Uri uri, int requestCode, Fragment fragment) throws JSONException {
        IntentHandler handler = null;
        String path = uri.getPath();
        if (!StringUtils.isEmpty(path)) {
            // /native and /webview give intent handlers; /comment under open returns null.
            switch (path.toLowerCase().charAt(1)) {
                case 'n':  // native
                    handler = new NativePageHandler(context, uri, requestCode, fragment);
                    break;
                case 'w':  // webview
                    handler = new WebPageHandler(context, uri, requestCode, fragment);
                    break;
            }
        }
        return handler;
    }

    /**
     * When supplied, BrowserHandler passes it the full URI string instead of starting an activity
     * itself.
     */
    public interface Opener {
        void open(Context context, String url, int requestCode, Fragment fragment);
    }

    /**
     * Implemented by a fragment or context to receive the data value of an alert URL.
     */
    public interface ResultCallback {
        void onResult(String data);
    }
}
