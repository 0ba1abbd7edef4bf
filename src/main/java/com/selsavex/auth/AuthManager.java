/*
 * Starts WeChat or Weibo login and reports the outcome through AuthCallback. setWechatAppId and
 * initWeibo store credentials in static config fields, which loginWechat and WeiboAuthHelper read
 * later, so the setters have to run first. Each login sends its request, then registers a local
 * broadcast receiver that passes the broadcast's result.auth.data extra to the callback and
 * unregisters itself after the first matching broadcast.
 */
package com.selsavex.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.selsavex.share.ShareActivity;
import com.selsavex.share.core.ShareConfig;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AuthManager {

    /**
     * Only appId is checked; appSecret is stored as given, even when empty. Both are process-wide
     * statics, so a later call replaces them for every caller.
     */
    public void setWechatAppId(String appId, String appSecret){
        if(TextUtils.isEmpty(appId)){
            throw new IllegalArgumentException("appId must not be null.");
        }
        AuthConfig.appId = appId;
        AuthConfig.appSecret = appSecret;
    }

    /**
     * Returns at once, and the result arrives later through the receiver. If WeChat is missing, or
     * its supported API level is below the SDK's, only a toast is shown and callback is never
     * called.
     */
    public void loginWechat(final Context context, final AuthCallback callback){
        final IWXAPI api = WXAPIFactory.createWXAPI(context, AuthConfig.appId, false);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
        } else if (api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.SDK_INT) {
            Toast.makeText(context, "当前微信版本不支持授权", Toast.LENGTH_SHORT).show();
        } else {
            // 将该app注册到微信
            api.registerApp(AuthConfig.appId);
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_base,snsapi_userinfo";
            req.state = "wechat_sdk_example_release";
            // The receiver below filters on this same string, so a reply reaches the callback only
            // if its broadcast action matches it.
            req.transaction = "action.auth.wx.sign";

            //微信API发送信息
            boolean status = api.sendReq(req);
            Log.d("Auth", "send request status: " + status);

            // 监听信息
            LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent intent) {
                    if ("action.auth.wx.sign".equals(intent.getAction())) {
                        if (callback != null) {
                            callback.onResult(200, intent.getStringExtra("result.auth.data"));
                        }
                        // Unregistering here makes each receiver deliver at most one result per
                        // login call.
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    }
                }
            }, new IntentFilter("action.auth.wx.sign"));
        }
    }

    /**
     * Every result the shown receivers deliver has status 200; message is the result.auth.data
     * extra, which is null if the broadcast lacks it.
     */
    public interface AuthCallback {
        void onResult(int status, String message);
    }


    /**
     * All three values must be non-empty. WeiboAuthHelper reads them from ShareConfig in its
     * constructor.
     */
    public void initWeibo(String appKey, String appSecret, String redirectUrl) {
        if (TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("appKey must not be null.");
        }
        if (TextUtils.isEmpty(appSecret)) {
            throw new IllegalArgumentException("appSecret must not be null.");
        }
        if (TextUtils.isEmpty(redirectUrl)) {
            throw new IllegalArgumentException("redirectUrl must not be null.");
        }
        ShareConfig.weiboAppKey = appKey;
        ShareConfig.weiboAppSecret = appSecret;
        ShareConfig.weiboRedirectUrl = redirectUrl;
    }

    public void loginWeibo(final Context context, final AuthCallback callback) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.setAction("action.auth.wei.bo");
        context.startActivity(intent);

        // 监听信息
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // WeiboAuthHelper broadcasts this action only for a valid token, with a JSON
                // payload of access_token and uid. Failure, error and cancel broadcast nothing, so
                // the callback is not called for them.
                if ("action.auth.wei.bo.notification".equals(intent.getAction())) {
                    if (callback != null) {
                        callback.onResult(200, intent.getStringExtra("result.auth.data"));
                    }
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            }
        }, new IntentFilter("action.auth.wei.bo.notification"));
    }



}
