// Stand-in for the Weibo SDK 3.x SsoHandler: answers as a phone without the Weibo app, so authorize reports an error.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    /**
     * Reports the error on the main thread after this call returns, as the real SDK answers later.
     */
    public void authorize(final WeiboAuthListener listener) {
        if (listener == null) {
            return;
        }
        // The real handler falls back to a web login page when Weibo is missing, while this one
        // always reports an error; a null listener gets nothing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException("Weibo is not installed"));
            }
        });
    }

    /**
     * No Weibo screen was ever opened, so there is no result to read.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
