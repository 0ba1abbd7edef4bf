/*
 * Validates share content and routes it to WeChat, QQ or Weibo, using the platform credentials
 * that the config methods store in static ShareConfig fields. For targets 0 and 1 it records the
 * scene and source channel in JiaWXEntryActivity's static fields and drives a WeChatShareHelper
 * directly. For 2, 3 and 4 it starts ShareActivity with an action naming the platform and the
 * content as intent extras. Before sending, registerCallback installs a local broadcast receiver
 * that turns the later "action.jia.share" result into one callback call and then unregisters
 * itself.
 */
package com.selsavex.share.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.selsavex.share.ShareActivity;
import com.selsavex.share.ShareData;
import com.selsavex.share.WeChatShareHelper;

import java.io.File;

public class ShareSender {

    private Context context;
    private int resId;

    /**
     * context builds helpers, starts activities and supplies the LocalBroadcastManager;
     * defaultResId goes to WeChatShareHelper and, for Weibo, into the "resId" extra.
     */
    public ShareSender(Context context, int defaultResId) {
        this.context = context;
        this.resId = defaultResId;
    }

    /**
     * Only appId is checked; an empty or null appSecret is stored as given.
     */
    public void configWechat(String appId, String appSecret) {
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("appId must not be null.");
        }
        ShareConfig.wechatAppId = appId;
        ShareConfig.wechatAppSecret = appSecret;
    }

    public void configQq(String appId, String appKey) {
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("appId must not be null.");
        }
        ShareConfig.qqAppId = appId;
        ShareConfig.qqAppKey = appKey;
    }

    /**
     * All three values are required, unlike the WeChat and QQ variants, which check only the id;
     * WeiboShareHelper reads them from ShareConfig when it is constructed.
     */
    public void configWeibo(String appKey, String appSecretKey, String redirectUrl) {
        if (TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("appKey must not be null.");
        }
        if (TextUtils.isEmpty(appSecretKey)) {
            throw new IllegalArgumentException("appSecret must not be null.");
        }
        if (TextUtils.isEmpty(redirectUrl)) {
            throw new IllegalArgumentException("redirectUrl must not be null.");
        }
        ShareConfig.weiboAppKey = appKey;
        ShareConfig.weiboAppSecret = appSecretKey;
        ShareConfig.weiboRedirectUrl = redirectUrl;
    }

    /**
     * 分享成功，调用{@link ShareCallback#onSuccess(JiaShareResponse)}
     * <br>
     * 分享被取消，调用{@link ShareCallback#onCancel(JiaShareResponse)}
     * <br>
     * 分享失败，调用{@link ShareCallback#onFail(JiaShareResponse)}
     *
     * @param shareTo 0、1 分享到微信，2、3 分享到QQ，4 分享到微博
     * @param data    分享内容，具体可以参照{@link ShareData}，title 与 targetUrl 不能为空
     * @param callback {@link ShareCallback}
     * @return always true; an IllegalArgumentException is thrown when field "title" or "targetUrl" is empty.
     */
    public boolean share(int shareTo, ShareData data, ShareCallback callback) {

        // Both checks run before the target is chosen, so invalid content throws even for an
        // unsupported shareTo; a null data throws NullPointerException here.
        if (TextUtils.isEmpty(data.title)) {
            throw new IllegalArgumentException("title must not be null.");
        }
        if (TextUtils.isEmpty(data.targetUrl)) {
            throw new IllegalArgumentException("description must not be null.");
        }

        switch (shareTo) {
            case 0:
            case 1: {

                // These static values are set before the helper runs, so later readers of
                // JiaWXEntryActivity see this share's scene, 0 or 1, and its channel.
                JiaWXEntryActivity.setSourceChannel(data.imageUrl);
                JiaWXEntryActivity.setShareScene(shareTo);

                registerCallback(callback);

                WeChatShareHelper wxHelper = new WeChatShareHelper(context, resId);
                wxHelper.title = data.title;
                wxHelper.targetUrl = data.summary;

                // The mini-program path and high quality apply only to target 0; target 1 ignores
                // miniProgramPath.
                if(shareTo == 0 && !TextUtils.isEmpty(data.miniProgramPath)) {
                    wxHelper.miniProgramPath = data.miniProgramPath;
                    wxHelper.setHighQuality(true);
                }


                // A thumbnail with zero width is treated as absent.
                if (data.thumbnail != null && data.thumbnail.getWidth() > 0) {
                    wxHelper.thumbnail = data.thumbnail;
                }
                // appName is used as a local file path and assigned only if that file exists.
                if(!TextUtils.isEmpty(data.appName) && new File(data.appName).exists()) {
                    wxHelper.imagePath = data.appName;
                }
                if(!TextUtils.isEmpty(data.imagePath)) {
                    wxHelper.imageUrl = data.imagePath;
                }
                wxHelper.description = data.targetUrl;
                // Target 0 passes false and target 1 passes true.
                boolean isFriends = (shareTo != 0);
                wxHelper.loadThumbAndSend(isFriends);
            }
            break;
            case 2:
            case 3: {
                registerCallback(callback);
                Intent intent = new Intent(context, ShareActivity.class);
                intent.setAction("QQ");
                intent.putExtra("title", data.title); // title
                intent.putExtra("description", data.targetUrl); // description
                intent.putExtra("target", data.summary);
                intent.putExtra("imageUrl", data.imagePath); // image url.
                // Target 2 sends shareTo false and 3 sends true, while share_type carries the raw
                // 2 or 3 as well.
                boolean isFriends = (shareTo != 2);
                intent.putExtra("shareTo", isFriends);
                intent.putExtra("source_channel", data.imageUrl);
                intent.putExtra("share_type", shareTo);
                context.startActivity(intent);
            }
            break;
            // Here shareTo is always 4, so the shareTo extra is always true.
            case 4: {
                registerCallback(callback);
                Intent intent = new Intent(context, ShareActivity.class);
                intent.setAction("WEI_BO");
                intent.putExtra("resId", resId);
                intent.putExtra("title", data.title); // title
                intent.putExtra("description", data.targetUrl); // description
                intent.putExtra("target", data.summary);
                intent.putExtra("imageUrl", data.imagePath);
                boolean isFriends = (shareTo != 2);
                intent.putExtra("shareTo", isFriends);
                intent.putExtra("source_channel", data.imageUrl);
                intent.putExtra("share_type", shareTo);
                context.startActivity(intent);
            }
            break;
            // Unknown targets only show a toast and register no receiver, so the callback is never
            // invoked for them.
            default: {
                Toast.makeText(context, "unsupported type: " + shareTo, Toast.LENGTH_SHORT).show();
            }
            break;
        }
        // The return value carries no outcome; success, failure or cancel arrive later through the
        // callback.
        return true;
    }


    /**
     * With a null callback nothing is registered. Each call adds a new receiver, so two shares
     * started before a result arrives both receive the first broadcast and both unregister.
     */
    private void registerCallback(final ShareCallback callback) {
    if(callback != null) {
        LocalBroadcastManager broadcastManagerCompact = LocalBroadcastManager.getInstance(context);
        broadcastManagerCompact.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() != null && intent.getAction().equals("action.jia.share")) {
                    try {
                        // Status 1 maps to onSuccess, 2 to onFail and 3 to onCancel, and any other
                        // status calls nothing. A missing or wrong-typed extra throws inside the
                        // try and is only printed.
                        JiaShareResponse response = (JiaShareResponse) intent.getSerializableExtra("share_result_extra");
                        switch (response.getStatus()) {
                            case 1: {
                                callback.onSuccess(response);
                            }
                            break;
                            case 2: {
                                callback.onFail(response);
                            }
                            break;
                            case 3: {
                                callback.onCancel(response);
                            }
                            break;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Unregistering after the first matching broadcast makes the receiver
                    // one-shot, and it happens even when the callback threw.
                    LocalBroadcastManager broadcastManagerCompact = LocalBroadcastManager.getInstance(ShareSender.this.context);
                    broadcastManagerCompact.unregisterReceiver(this);
                }
            }
        }, new IntentFilter("action.jia.share"));
    }
    }
}
