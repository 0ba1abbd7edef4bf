/*
 * Saves and restores the Weibo uid and token strings in a private preferences file.
 */
package com.selsavex.share.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in shared preferences, so a later share can send it along.
 */
public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "weibo_access_token";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // A missing context or token is ignored, leaving any stored token as it was.
        if (context == null || token == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_UID, token.getUid());
        editor.putString(KEY_ACCESS_TOKEN, token.getToken());
        // apply writes in the background; a read right after in this process already sees the new
        // values.
        editor.apply();
    }

    /**
     * An empty token comes back when nothing was stored yet.
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        // Always returns a new token object; keys never written read back as empty strings rather
        // than null.
        Oauth2AccessToken token = new Oauth2AccessToken();
        // Unlike writeAccessToken, context is not null-checked here.
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        token.setUid(pref.getString(KEY_UID, ""));
        token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
        return token;
    }
}
