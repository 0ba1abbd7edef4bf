// Stand-in for the QQ open SDK's Tencent entry point: answers as a phone without QQ, so login and share report an error and no session is ever made.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

public class Tencent {

    private static final int ERROR_NOT_INSTALLED = -6;
    private static final String MESSAGE_NOT_INSTALLED = "QQ is not installed";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * No QQ session is ever opened by this stand-in.
     */
    public boolean isSessionValid() {
        return false;
    }

    public void logout(Context context) {
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        notInstalled(listener);
        return -1;
    }

    public int login(Fragment fragment, String scope, IUiListener listener) {
        notInstalled(listener);
        return -1;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    /**
     * Only the QQ request codes (10100 to 11104) belong to this SDK. Since QQ never ran, such a
     * result is a cancel.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode < 10100 || requestCode > 11104) {
            return false;
        }
        if (listener != null) {
            listener.onCancel();
        }
        return true;
    }

    /**
     * Answers on the main thread after the call returns, as the real SDK does.
     */
    private static void notInstalled(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_NOT_INSTALLED, MESSAGE_NOT_INSTALLED, null));
            }
        });
    }
}
