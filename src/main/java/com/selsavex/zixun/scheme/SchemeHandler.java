/*
 * handleTel sends tel: links to the dialer. handleAppScheme checks the scheme and host, then
 * dispatches the last path segment to a SchemeListener callback. handle combines both with a
 * default listener. Each method returns whether it consumed the URL, so a caller can fall back to
 * normal loading on false.
 */
package com.selsavex.zixun.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;

/**
 * Handles the app's own links in web pages (zixun://zixun_app/ACTION, e.g. zixun://zixun_app/sign)
 * by telling a SchemeListener, and phone links (tel:) by opening the dialer.
 */
public class SchemeHandler {

    public static final String SCHEME = "zixun";
    public static final String HOST = "zixun_app";

    public static final String ACTION_LOGOUT = "logout";
    public static final String ACTION_UPLOAD = "upload";
    public static final String ACTION_SIGN = "sign";
    public static final String ACTION_GO_BACK = "goback";
    public static final String ACTION_COLLECTS = "collects";

    /**
     * Returns true when url is an app link with a known action; the action then went to listener.
     */
    public static boolean handleAppScheme(String url, SchemeListener listener) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // The parsed scheme and host must equal SCHEME and HOST exactly, and a link with no path
        // segment is rejected before any action is read.
        if (!SCHEME.equals(uri.getScheme()) || !HOST.equals(uri.getHost()) || uri.getLastPathSegment() == null) {
            return false;
        }
        String action = uri.getLastPathSegment().toLowerCase();
        if (ACTION_LOGOUT.equals(action)) {
            listener.onLogout();
        } else if (ACTION_UPLOAD.equals(action)) {
            listener.onUpload();
        } else if (ACTION_SIGN.equals(action)) {
            listener.onSign();
        } else if (ACTION_GO_BACK.equals(action)) {
            listener.onGoBack();
        } else if (ACTION_COLLECTS.equals(action)) {
            listener.onCollects();
        } else {
            // An unknown action leaves the listener untouched and reports false.
            return false;
        }
        return true;
    }

    /**
     * Opens the dialer for a tel: link; returns false for any other url.
     */
    public static boolean handleTel(Context context, String url) {
        if (url == null || !url.startsWith("tel:")) {
            return false;
        }
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
        return true;
    }

    /**
     * For pages with no screen behind them: phone links open the dialer, an app sign link opens
     * login, the other app actions are taken and ignored.
     */
    public static boolean handle(final Context context, String url) {
        // handleTel runs first, and the short-circuit || means the app scheme is tried only for
        // URLs that are not tel: links.
        return handleTel(context, url) || handleAppScheme(url, new SchemeListenerAdapter() {
            @Override
            public void onSign() {
                context.startActivity(LoginByPhoneActivity.createIntent(context));
            }
        });
    }
}
