/*
 * Runs Weibo SSO authorization for a host activity and turns a successful result into a local
 * broadcast. The constructor builds the share API and SsoHandler from ShareConfig, and authorize
 * starts the flow. The host must forward onActivityResult so the SsoHandler can reach the
 * listener. For every outcome the listener shows a toast and finishes the activity.
 */
package com.selsavex.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.selsavex.share.core.ShareConfig;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WeiboAuthHelper {


    private Activity activity;

    private IWeiboShareAPI weiboApi;

    private AuthInfo authInfo;

    private SsoHandler ssoHandler;

    public WeiboAuthHelper(Activity activity) {
        this.activity = activity;

        weiboApi = WeiboShareSDK.createWeiboAPI(activity, ShareConfig.weiboAppKey);
        weiboApi.registerApp();

        // ShareConfig is read only here, so initWeibo must already have run; later changes do not
        // reach this helper.
        authInfo = new AuthInfo(activity, ShareConfig.weiboAppKey, ShareConfig.weiboRedirectUrl, ShareConfig.weiboScope);
        ssoHandler = new SsoHandler(activity, authInfo);

    }


    /**
     * This is the listener passed to authorize, so SSO results routed through onActivityResult
     * arrive here.
     */
    WeiboAuthListenerImpl listener = new WeiboAuthListenerImpl();

    public class WeiboAuthListenerImpl implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle bundle) {
            Log.d("SH", "onComplete: " + bundle.keySet());
            // 从 Bundle 中解析 Token
            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(bundle);
            if (mAccessToken.isSessionValid()) {

                Log.e("ATUH", "" + mAccessToken.getUid());

                Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT).show();

                // Token and uid become a two-key JSON string under result.auth.data, the extra
                // AuthManager passes to its callback.
                Map<String, String> map = new HashMap<>();
                map.put("access_token", mAccessToken.getToken());
                map.put("uid", mAccessToken.getUid());

                Intent intent = new Intent("action.auth.wei.bo.notification");
                intent.putExtra("result.auth.data", new JSONObject(map).toString());
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            } else {
                // An invalid session is reported with the bundle's code, or an empty string when
                // it has none.
                String code = bundle.getString("code", "");
                Log.d("SH", "error code: " + code);
                Toast.makeText(activity, "授权失败(" + code + ")", Toast.LENGTH_SHORT).show();
            }
            // The host activity closes after every completion, valid or not.
            activity.finish();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Log.d("SH", "onWeiboException: " + e.getMessage());
            Toast.makeText(activity, "授权错误", Toast.LENGTH_SHORT).show();
            activity.finish();
        }

        @Override
        public void onCancel() {
            Log.d("SH", "onCancel");
            Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }

    /**
     * Call this from the host activity's own onActivityResult; without it the SSO result never
     * reaches the listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SSO 授权回调
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public void authorize() {
        ssoHandler.authorize(listener);
        // When the Weibo app is missing or lacks API support, the host activity finishes right
        // after authorize is called.
        if (!weiboApi.isWeiboAppInstalled() || !weiboApi.isWeiboAppSupportAPI()) {
            activity.finish();
        }
    }
}
