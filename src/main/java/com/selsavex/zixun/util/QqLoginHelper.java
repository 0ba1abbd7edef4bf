/*
 * Runs a QQ sign-in and turns its result into the parameter map the login request needs. login()
 * creates the SDK instance and a callback that maps the SDK's three outcomes onto QqLoginListener.
 * The host activity must then pass its onActivityResult arguments to onActivityResult(), which
 * hands them to that same callback.
 */
package com.selsavex.zixun.util;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selsavex.zixun.MyApp;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

/**
 * QQ sign-in: asks the QQ SDK for a session and hands its access_token and openid (td_type "QQ")
 * to the listener; the caller forwards them to the third-party login request.
 */
public class QqLoginHelper {

    public interface QqLoginListener {
        void onSuccess(HashMap<String, Object> authHashMap);

        void onFailure();

        void onCancel();
    }

    private Tencent tencent;
    /**
     * Set by login() and read by onActivityResult(), so login() must come first. Each login()
     * replaces it, so results go to the latest call.
     */
    private IUiListener uiListener;

    public void login(Activity activity, final QqLoginListener listener) {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", MyApp.getAppContext());
        uiListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                try {
                    JSONObject object = JSON.parseObject(String.valueOf(response));
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("access_token", object.getString("access_token"));
                    params.put("openid", object.getString("openid"));
                    params.put("td_type", "QQ");
                    listener.onSuccess(params);
                } catch (Exception e) {
                    listener.onFailure();
                }
            }

            @Override
            public void onError(UiError error) {
                listener.onFailure();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        };
        tencent.login(activity, "all", uiListener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
    }
}
