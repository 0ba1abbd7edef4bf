/*
 * Builds and sends a Weibo share made of text, an image and a webpage card, and handles the SDK's
 * authorization result. The constructor reads the Weibo key, redirect URL and scope from
 * ShareConfig, so those must be set first. Callers fill the public fields and call
 * prepareImageAndSend, which takes a thumbnail from bitmap, then imagePath, then imageUrl, then
 * defaultResId. It scales that image to a 300-pixel longest edge and passes it to sendToWeibo. The
 * host activity must forward activity results to onActivityResult and response intents to
 * handleResponse, and each authorization outcome finishes that activity.
 */
package com.selsavex.share.weibo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.selsavex.share.core.BitmapLoader;
import com.selsavex.share.core.BitmapUtil;
import com.selsavex.share.core.ShareConfig;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

import java.io.File;

public class WeiboShareHelper {

    private IWeiboShareAPI shareApi;
    private Activity activity;
    private AuthInfo authInfo;
    private SsoHandler ssoHandler;

    public String imagePath;
    public String imageUrl;
    public Bitmap bitmap;
    public int defaultResId;
    public String shareText;
    public String description;
    public String targetUrl;

    /**
     * The SsoHandler built here is the one onActivityResult feeds.
     */
    public WeiboShareHelper(Activity activity) {
        this.activity = activity;
        shareApi = WeiboShareSDK.createWeiboAPI(activity, ShareConfig.weiboAppKey);
        shareApi.registerApp();
        authInfo = new AuthInfo(activity, ShareConfig.weiboAppKey, ShareConfig.weiboRedirectUrl, ShareConfig.weiboScope);
        ssoHandler = new SsoHandler(activity, authInfo);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(ssoHandler != null) ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }

    WeiboAuthCallback requestListener  = new WeiboAuthCallback();

    public class WeiboAuthCallback implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle bundle) {
            // 从 Bundle 中解析 Token
            Log.d("SH", "onComplete");
            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(bundle);
            // A valid token is stored through AccessTokenKeeper, where sendToWeibo reads it for
            // later requests.
            if (mAccessToken.isSessionValid()) {
                // 保存 Token
                AccessTokenKeeper.writeAccessToken(activity, mAccessToken);
                Toast.makeText(activity,
                        "授权成功", Toast.LENGTH_SHORT).show();

            } else {
                String code = bundle.getString("code", "");
                Log.d("SH", "error code: " + code);
                Toast.makeText(activity,
                        "授权失败(" + code + ")", Toast.LENGTH_SHORT).show();
            }

            // The activity finishes on success and failure alike, as it does in onWeiboException
            // and onCancel.
            activity.finish();
        }

        @Override
        public void onWeiboException( WeiboException e ) {
            Log.d("SH", "onWeiboException: " + e.getMessage());
            Toast.makeText(activity,
                    "授权错误", Toast.LENGTH_SHORT).show();
            activity.finish();
        }

        @Override
        public void onCancel() {
            Log.d("SH", "onCancel");
            Toast.makeText(activity,
                    "授权取消", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }

    /**
     * Any Throwable in the inner block falls through to the default resource, including a
     * NullPointerException when imagePath exists but can't be decoded. Only errors in that
     * fallback reach the outer catch and are printed.
     */
    public void prepareImageAndSend(final int type) {
        try {
            Bitmap bitmap = null;

            try {
                if (this.bitmap != null) {
                    // scaleBitmap returns the same object when the longest edge is already 300 or
                    // less.
                    bitmap = BitmapUtil.scaleBitmap(this.bitmap, 300);
                } else if(!TextUtils.isEmpty(this.imagePath) && new File(this.imagePath).exists()) {
                    bitmap = BitmapFactory.decodeFile(this.imagePath);
                    bitmap = BitmapUtil.scaleBitmap(bitmap, 300);
                } else if(!TextUtils.isEmpty(imageUrl)) {
                    BitmapLoader bitmapLoader = new BitmapLoader();
                    // The download result arrives later on the main thread and is stored in the
                    // bitmap field before sending; sendToWeibo replaces a null result with the
                    // default image.
                    bitmapLoader.loadAsync(imageUrl, 300, new BitmapLoader.BitmapLoadListener() {
                        @Override
                        public void onBitmapLoaded(int rcode, Bitmap bitmap) {
                            WeiboShareHelper.this.bitmap = bitmap; // make sure we should always keep in touch with most up-to-date thumb.
                            sendToWeibo(type, WeiboShareHelper.this.bitmap);
                        }
                    });
                    // Returning here skips the synchronous send, so the share happens once, from
                    // the listener.
                    return;
                }
                if (bitmap == null) {
                    // Thrown on purpose to reuse the default-resource path in the catch block.
                    throw new Exception("use default resource");
                } else {
                    sendToWeibo(type, bitmap);
                }
            } catch (Throwable e) {
                Resources resources = activity.getResources();
                bitmap = BitmapFactory.decodeResource(resources, defaultResId);
                bitmap = BitmapUtil.scaleBitmap(bitmap, 300);
                sendToWeibo(type, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * The bitmap passed here is consumed: compressBitmap recycles its input. That includes
     * this.bitmap whenever scaleBitmap returned it unchanged.
     */
    public  void sendToWeibo(final int type, final Bitmap bitmap) {
        Bitmap bitmapToSend = bitmap;
        // avoid `null` exception. overall-protection.
        if (bitmap == null) {
            Resources resources = activity.getApplicationContext().getResources();
            bitmapToSend = BitmapFactory.decodeResource(resources, defaultResId);
            bitmapToSend = BitmapUtil.scaleBitmap(bitmapToSend, 300);
        }

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        // Quality drops from 100 in steps of 5 while size/1024 exceeds 32, then by 1 more if it
        // equals 32. For example, a 32.9 KB result truncates to 32 and is recompressed once more.
        byte[] imgData = BitmapUtil.compressBitmap(bitmapToSend, 32);
        // An empty array means compression threw, for example on a null or recycled bitmap.
        if (imgData == null || imgData.length <= 0) {
            // fall back to the default image.
            imgData = BitmapUtil.compressBitmap(
                    BitmapUtil.scaleBitmap(
                            BitmapFactory.decodeResource(activity.getApplicationContext().getResources(), defaultResId),
                            300),
                    32);
        }

        // 1. 初始化微博的分享消息
        TextObject textObject = new TextObject();
        textObject.text = shareText;
        weiboMessage.textObject = textObject;

        // 分享的图片
        ImageObject imageObject = new ImageObject();
        imageObject.imageData = imgData;
        weiboMessage.imageObject = imageObject;

        WebpageObject  wpo = new WebpageObject ();
        // Each request gets a fresh GUID, and the same compressed bytes serve as both the posted
        // image and the card thumbnail.
        wpo.identify = Utility.generateGUID();
        wpo.title = "";
        wpo.description = description;
        wpo.actionUrl = targetUrl;
        wpo.defaultText = shareText;
        wpo.thumbData = imgData;
        weiboMessage.mediaObject = wpo;

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(activity);
        // Without a stored token an empty string is passed.
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        shareApi.sendRequest(activity, request, authInfo, token, requestListener);

        // When the Weibo app is missing or doesn't support the API, the activity is finished right
        // after the request.
        if (!shareApi.isWeiboAppInstalled() || !shareApi.isWeiboAppSupportAPI()) {
            activity.finish();
        }
    }


    /**
     * Nothing happens unless the activity implements IWeiboHandler.Response; if it does, it
     * receives the SDK's parsed result.
     */
    public void handleResponse(Intent intent) {
        if(shareApi != null && activity instanceof IWeiboHandler.Response) {
            shareApi.handleWeiboResponse(intent, (IWeiboHandler.Response)activity);
        }
    }
}
