/*
 * Wraps one QPIEngine and SignManager pair behind static request helpers grouped as UserApi,
 * SearchApi and WebApi. init builds the single instance from MyApp, and every helper reaches it
 * through the static instance field. So init must run before any request, or the first field
 * access throws a NullPointerException. User calls send JSON bodies to named user endpoints,
 * search calls depend on sign info held in the shared SignManager, and web calls go to full URLs.
 * Results come back through ResponseCallback, except getMyCollectsRequest, which returns its
 * response directly.
 */
package com.selsavex.zixun.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alvanex.Logger;
import com.common.android.base.util.NetworkUtil;
import com.selsavex.common.qopenengine.ApiResponse;
import com.selsavex.common.qopenengine.QPIEngine;
import com.selsavex.common.qopenengine.ResponseCallback;
import com.selsavex.common.qopenengine.SignInfo;
import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.config.AppKeys;
import com.selsavex.zixun.config.ServerUrls;
import com.selsavex.zixun.model.user.UserEntity;
import com.selsavex.zixun.util.sign.SignManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求管理
 */
public class NetManager {
    private static NetManager instance;

    /**
     * The outer test skips the lock once the instance exists, and the inner test stops a thread
     * that waited on the lock from building a second engine.
     */
    public static void init() {
        if (instance == null) {
            synchronized (NetManager.class) {
                if (instance == null) {
                    instance = new NetManager(MyApp.getInstance());
                }
            }
        }
    }

    private final QPIEngine engine;
    private final SignManager signManager;

    public NetManager(Context context) {
        signManager = new SignManager(context, AppKeys.appKey, DataManager.getCipherKey(), AppKeys.appSecret);
        // The same SignManager object is passed to the engine in two argument positions, so sign
        // info set on it later through setSignInfo is held by the object the engine was given.
        engine = new QPIEngine(context, ServerUrls.apiUrl, ServerUrls.apiUrlSecure, signManager, signManager);
        engine.debug = false;

    }

    public static class UserApi {

        /**
         * td_user's toString() must be JSON object text, because it is parsed and nested as an
         * object rather than kept as a string. tdType is joined to "", so a null type is sent as
         * the text "null". The same JSON is also written into the shared AppKeys.buffer, replacing
         * what it held, before it is returned.
         */
        public static String buildTdValidateParams(final Object td_user, String tdType) {
            final com.alibaba.fastjson.JSONObject validateParams = new com.alibaba.fastjson.JSONObject();
            validateParams.put("app_id", "818");
            validateParams.put("td_user", JSON.parseObject(td_user.toString()));
            validateParams.put("td_type", "" + tdType);
            validateParams.put("client_ip", NetworkUtil.getClientIp());
            Logger.debug("validate","" + validateParams.toString());
            AppKeys.buffer.setLength(0);
            AppKeys.buffer.append(validateParams.toString());
            return validateParams.toJSONString();
        }

        /**
         * td_user is sent as the body unchanged. On success the session id from the response
         * header is stored before the callback runs, so the callback can already rely on the new
         * session. callBack may be null.
         */
        public static void getThirdPartyUserInfo(String td_user, final RequestCallback callBack) {
            instance.engine.requestUser("user/third/info", td_user.toString(), new ResponseCallback<UserEntity>() {
                @Override
                public void onResponse(ApiResponse<UserEntity> response) {
                    if (response.isSuccess()) {
                        DataManager.setSessionId(response.header.sessionId);
                    }
                    if (callBack != null) {
                        callBack.onResponse(response);
                    }
                }
            }, null);
        }

        /**
         * The response goes straight to the caller's callback and nothing is stored here, unlike
         * getThirdPartyUserInfo, so saving the session is left to the caller.
         */
        public static void login(String loginName, String userPass, ResponseCallback<UserEntity> callBack) {
            com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
            body.put("app_id", "818");
            body.put("login_name", loginName);
            body.put("password", userPass);
            body.put("last_login_ip", NetworkUtil.getClientIp());
            instance.engine.requestUser("user/login", body.toString(), callBack, UserEntity.class, false);
        }

        /**
         * tag is sent as the numeric pwd_type. callBack must be non-null, because it is called
         * unconditionally before the response is logged.
         */
        public static void getPasswordByMobile(String phone, int tag, final RequestCallback<String> callBack) {
            com.alibaba.fastjson.JSONObject parames = new com.alibaba.fastjson.JSONObject();
            parames.put("mobile", phone);
            parames.put("client_ip", NetworkUtil.getClientIp());
            parames.put("pwd_type", tag);
            ResponseCallback<String> callback = new ResponseCallback<String>() {
                @Override
                public void onResponse(ApiResponse<String> response) {
                    callBack.onResponse(response);
                    Logger.debug("RequestManage", JSON.toJSONString(response));
                }
            };
            instance.engine.requestUser("user/getPwdByMobile", parames.toString(), callback, String.class);
        }

        /**
         * source carries the app info string from AppInfoUtils. callBack may be null, and the
         * response is logged after it runs.
         */
        public static void registerByMobile(String phone, String pwd, final ResponseCallback<String> callBack) {
            com.alibaba.fastjson.JSONObject parames = new com.alibaba.fastjson.JSONObject();
            parames.put("app_id", "818");
            parames.put("pwd", pwd);
            parames.put("mobile", phone);
            parames.put("source", AppInfoUtils.getAppInfo(MyApp.getAppContext()));
            instance.engine.requestUser("user/mobileRegistV2", parames.toString(), new ResponseCallback<String>() {
                @Override
                public void onResponse(ApiResponse<String> response) {
                    if (callBack != null) {
                        callBack.onResponse(response);
                    }
                    Logger.debug("RequestManage", JSON.toJSONString(response));
                }
            }, String.class);
        }

        /**
         * Sends the old password under password and the new one under newPassword for the given
         * user id. callBack must be non-null, because it is called without a check.
         */
        public static void resetPassword(String userId, String oldPwd, String pwd, final ResponseCallback<JSONObject> callBack) {
            com.alibaba.fastjson.JSONObject jo = new com.alibaba.fastjson.JSONObject();
            jo.put("id", userId);
            jo.put("password", oldPwd);
            jo.put("newPassword", pwd);
            jo.put("app_id", "818");
            instance.engine.requestUser("user/resetPassword", jo.toString(), new ResponseCallback<JSONObject>() {
                @Override
                public void onResponse(ApiResponse<JSONObject> response) {
                    callBack.onResponse(response);
                    Logger.debug("RequestManage", JSON.toJSONString(response));
                }
            }, JSONObject.class);

        }

        /**
         * Logs the response before handing it to callBack, which may be null.
         */
        public static void initPassword(String phone, String pwd, final RequestCallback<String> callBack) {
            com.alibaba.fastjson.JSONObject parames = new com.alibaba.fastjson.JSONObject();
            parames.put("app_id", "818");
            parames.put("pwd", pwd);
            parames.put("mobile", phone);
            instance.engine.requestUser("user/initPassword", parames.toString(), new ResponseCallback<String>() {
                @Override
                public void onResponse(ApiResponse<String> response) {
                    Logger.debug("RequestManage", JSON.toJSONString(response));
                    if (callBack != null) {
                        callBack.onResponse(response);
                    }
                }
            }, String.class);
        }

        /**
         * Uses the stored DataManager id as user_id, so it targets whichever account was saved
         * last. The raw RequestCallback is passed straight through with no result class.
         */
        public static void updateFaceImage(String absolute_face_image_url, final RequestCallback callBack) {
            com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
            body.put("app_id", "818");
            body.put("user_id", DataManager.getId());
            body.put("face_image_url", absolute_face_image_url);
            instance.engine.requestUser("user/updateFaceImg", body.toJSONString(), callBack, null);
        }
    }

    public static class SearchApi {

        /**
         * Treats missing and expired sign info alike. Clearing it first means getSignInfo returns
         * null until requestSign's response stores a new value, and it stays null if that response
         * is rejected.
         */
        public static void refreshSignIfExpired() {
            if (instance.signManager.getSignInfo() == null || instance.signManager.getSignInfo().isExpire()) {
                instance.signManager.setSignInfo(null);
                requestSign();
            }
        }

        public static void requestSign() {
            instance.engine.requestSign(new ResponseCallback<SignInfo>() {
                @Override
                public void onResponse(ApiResponse<SignInfo> response) {
                    // Only a successful, non-null and unexpired SignInfo replaces the held one.
                    // Any other response is dropped without notice, so callers cannot learn of a
                    // failure here.
                    if (response.isSuccess() && response.data != null && !response.data.isExpire()) {
                        instance.signManager.setSignInfo(response.data);
                        Logger.debug("RequestManage", "盐值请求成功");
                    }
                }
            });
            Logger.debug("RequestManage", "开始请求盐值");
        }

        /**
         * The three params are serialized to a JSON object string. For example, keywords "abc"
         * gives key abc, api doctagsearch and source qopen. The request goes through the engine's
         * general request path rather than requestUser.
         */
        public static void searchTags(final String keywords, final ResponseCallback<String> callback) {
            Map<String, String> params = new HashMap<>(3);
            params.put("key", keywords);
            params.put("api", "doctagsearch");
            params.put("source", "qopen");
            instance.engine.request("bi/search", JSON.toJSONString(params), callback, String.class);
        }
    }

    public static class WebApi {

        /**
         * Returns the response directly instead of through a callback. The URL is fixed and
         * carries no user id.
         */
        public static ApiResponse getMyCollectsRequest () {
            return instance.engine.requestSync("http://m.news.example/news/my_collects/");
        }

        public static void checkVersion(final RequestCallback<JSONObject> callBack) {
            // Builds the body with org.json. If a put throws, the later fields are skipped, but
            // the request is still sent with what was added. The version code is a fixed string
            // and is not read from the installed package.
            JSONObject params = new JSONObject();
            try {
                params.put("package_name", "com.selsavex.zixun");
                params.put("channel_code", DataManager.getChannel(true));
                params.put("version_code", "1.9.4");
                params.put("platform", "Android");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            instance.engine.requestUrl(ServerUrls.versionCheckUrl, params, callBack);
        }

        public static void getHotSearch(ResponseCallback callBack) {
            // Passes null params, so the request carries only what the URL holds.
            instance.engine.requestUrl(ServerUrls.hotSearchUrl, null, callBack);
        }

        public static void requestReward(int source, final RequestCallback<JSONObject> callBack) {
            // Does nothing when no user is logged in, and then callBack is never invoked. source
            // is formatted with %d, so user id 42 and source 3 put user_id=42&source=3 in the
            // query.
            if (DataManager.isLogin()) {
                String url = String.format("http://www.news.example/index.php?m=jia&c=api_user&a=reward&user_id=%s&source=%d",
                        DataManager.getId(), source);
                instance.engine.requestUrl(url, null, callBack);
            }
        }
    }

    /**
     * Exposes the instance's SignManager; like every helper here, it needs init to have run.
     */
    public static SignManager getSignManager() {
        return instance.signManager;
    }


    /**
     * Extends the raw ResponseCallback, so the parent interface does not check T against the
     * response the engine delivers.
     */
    public interface RequestCallback<T> extends ResponseCallback {
    }
}
