/*
 * Builds a Bundle of share parameters for the Tencent SDK and sends it either to Qzone or to a QQ
 * friend chat. The SDK call is posted to the main looper, so it runs after share returns and can
 * be started from any thread. Results arrive at the listener passed in, which the host activity
 * also hands to Tencent.onActivityResultData.
 */
package com.selsavex.share;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selsavex.share.core.ShareConfig;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * QQ分享
 */
public class QqShareHelper {
    public static final String TAG = QqShareHelper.class.getSimpleName();
    private Activity activity;
    private Tencent tencent;
    /**
     * Never reassigned here, so Qzone requests always carry req_type 0, while QQ friend requests
     * use 1.
     */
    private int reqType = 0;
    private ShareActivity.QqShareListener listener;

    /**
     * The Tencent instance is created with ShareConfig.qqAppId and tied to this activity. SDK
     * results reach the given listener.
     */
    public QqShareHelper(Activity activity, ShareActivity.QqShareListener listener){
        this.activity = activity;
        this.listener = listener;
        tencent = Tencent.createInstance(ShareConfig.qqAppId,this.activity);
    }

    /**
     * true sends to Qzone and false to a QQ friend chat; all four strings pass through unchanged.
     */
    public void share(boolean shareTo,String title,String target,String description,String imageUrl){
        if(shareTo){
            shareToQzone(title,target,description,imageUrl);
        } else {
            shareToQQ(title,target,description,imageUrl);
        }
    }

    public void shareToQzone(String title,String target,String description,String imageUrl){
        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", reqType);
        //分享的标题。
        bundle.putString("title", title);
        //分享的消息摘要。
        bundle.putString("summary", description);
        //这条分享消息被好友点击后的跳转URL。
        bundle.putString("targetUrl", target);
        //分享图片的URL或者本地路径
        if(!TextUtils.isEmpty(imageUrl)){
            // Qzone takes a list of image URLs, here with exactly one entry; a null or empty
            // imageUrl leaves the key out.
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(imageUrl);
            bundle.putStringArrayList("imageUrl", imageUrls);
        }

        // The bundle is final so the runnable can capture it, and it is fully built before the
        // post.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (tencent != null) {
                    tencent.shareToQzone(activity, bundle, listener);
                }
            }
        });
    }

    /**
     * 分享到QQ好友
     * qq分享结果的callback只从执行App的onActivityResult方法调用
     */
    public void shareToQQ(String title,String target,String description,String imageUrl) {
        final Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("targetUrl", target);
        bundle.putString("summary", description);
        // Unlike the Qzone path, the QQ path passes the image as a single string rather than a
        // list.
        if (!TextUtils.isEmpty(imageUrl)) {
            bundle.putString("imageUrl", imageUrl);
        }
        //分享的应用名称
        String appName = "";
        // Any failure reading the app label is swallowed and appName stays an empty string.
        try {
            PackageManager packageManager = activity.getPackageManager();
            appName = packageManager.getApplicationLabel(activity.getApplicationInfo()).toString();
        } catch (Throwable ignored) {

        }

        bundle.putString("appName",appName);
        //分享类型
        bundle.putInt("req_type",1);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (tencent != null) {
                    tencent.shareToQQ(activity, bundle, listener);
                }
            }
        });
    }
}
