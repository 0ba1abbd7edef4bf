/*
 * Builds a WeChat message from public content fields and sends it to a friend chat or the timeline
 * through the registered IWXAPI. Callers set the fields and optionally highQuality, then call
 * loadThumbAndSend. That method takes a thumbnail from a given bitmap, an asynchronously loaded
 * URL or a local file, falls back to the default resource, and calls sendToWeChat. sendToWeChat
 * picks a mini-program, webpage or image payload, encodes the thumbnail as PNG and issues the
 * request.
 */
package com.selsavex.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.selsavex.share.core.BitmapLoader;
import com.selsavex.share.core.ShareConfig;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 微信分享
 */

public class WeChatShareHelper {
    private static final String TAG = WeChatShareHelper.class.getSimpleName();
    private Context context;
    private IWXAPI wxApi;
    public String title;
    public String description;
    public String targetUrl;
    public String imageUrl;
    public Bitmap thumbnail;
    public int thumbnailResId;
    public String imagePath ;
    public String miniProgramPath;
    /**
     * Raises the thumbnail limit in compressThumbnail from 32 KB to 128 KB; it is read at
     * compression time, so set it before sending.
     */
    private boolean highQuality = false; //是否高品质

    public WeChatShareHelper(Context context, int defaultResId) {
        this.context = context;
        this.thumbnailResId = defaultResId;
        wxApi = WXAPIFactory.createWXAPI(this.context, ShareConfig.wechatAppId);
        wxApi.registerApp(ShareConfig.wechatAppId);
    }

    public void setHighQuality(boolean highQuality) {
        this.highQuality = highQuality;
    }

    public void loadThumbAndSend(final boolean timeLine) {
        try {
            Bitmap thumb;
            if(thumbnail != null){
                // sendToWeChat recycles the thumbnail after encoding it, so a separate bitmap is
                // needed here; if the thumbnail is already 300x300, createScaledBitmap returns the
                // same object, and copying keeps the caller's thumbnail field usable.
                thumb = Bitmap.createScaledBitmap(thumbnail,300,300,true);
                if (thumb == thumbnail) {
                    thumb = thumbnail.copy(thumbnail.getConfig(), false);
                }
            } else {
                if (!TextUtils.isEmpty(imageUrl)) {
                    // The load completes later, so the method returns right away; a null bitmap
                    // from the loader sends nothing and never reaches the default-resource
                    // fallback.
                    new BitmapLoader().loadAsync(imageUrl, 300, new BitmapLoader.BitmapLoadListener() {
                        @Override
                        public void onBitmapLoaded(int width, Bitmap bitmap) {
                            if (bitmap != null) {
                                bitmap = compressThumbnail(bitmap);
                                sendToWeChat(timeLine, bitmap);
                            }
                        }
                    });
                    return;
                } else if (targetUrl != null) {
                    // With a target URL the file serves only as a thumbnail; otherwise it becomes
                    // the shared image itself and gets the larger limit. A null decode makes the
                    // compress call throw and lands in the fallback.
                    thumb = compressThumbnail(BitmapFactory.decodeFile(imagePath));
                } else {
                    thumb = compressImage(BitmapFactory.decodeFile(imagePath));
                }
            }
            if(thumb == null){
                throw new Exception("use default resource");
            }
            sendToWeChat(timeLine, thumb);
        } catch (Throwable e) {
            // Fallback path: the default resource is decoded and scaled to 300x300; failures here
            // are only printed and nothing is sent.
            try {
                Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), thumbnailResId);
                Bitmap scaledThumb = Bitmap.createScaledBitmap(thumb,300,300,true);
                thumb.recycle();
                sendToWeChat(timeLine, scaledThumb);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * 分享到微信
     */
    public void sendToWeChat(boolean timeLine, Bitmap thumb) {
        if(!wxApi.isWXAppInstalled()){
            Toast.makeText(context,"未安装微信",Toast.LENGTH_LONG).show();
            return;
        }
        try {
            if (thumb == null) {
                Bitmap original = BitmapFactory.decodeResource(context.getResources(), thumbnailResId);
                thumb = Bitmap.createScaledBitmap(original,300,300,true);
                original.recycle();
            }

            WXMediaMessage msg;
            if (!TextUtils.isEmpty(targetUrl)) {
                // A mini-program card needs both a target URL and a path; with a URL alone a
                // webpage card is sent, and with no URL the bitmap itself is shared as an image.
                if(!TextUtils.isEmpty(miniProgramPath)){ //分享到小程序
                    WXMiniProgramObject miniProgram = new WXMiniProgramObject();
                    miniProgram.webpageUrl = targetUrl;
                    if (!TextUtils.isEmpty(miniProgramPath)) {
                        miniProgram.path = miniProgramPath;
                    }
                    miniProgram.userName = "YOUR_MINI_PROGRAM_ID";
                    msg = new WXMediaMessage(miniProgram);
                }else{
                    WXWebpageObject webpage = new WXWebpageObject();
                    //这条分享消息被好友点击后的跳转URL。
                    webpage.webpageUrl = targetUrl;
                    msg = new WXMediaMessage(webpage);
                }
            } else {
                WXImageObject imgObj = new WXImageObject();
                // 缩略图还需使用该图片，此处不回收
                imgObj.imageData = toPngBytes(thumb,false);
                // The full-size bitmap was already encoded above; if compressThumbnail returns a
                // smaller copy, the original is recycled and the copy becomes the thumbnail.
                Bitmap smallThumb = compressThumbnail(thumb);
                if (smallThumb != thumb) {
                    thumb.recycle();
                    thumb = smallThumb;
                }
                msg = new WXMediaMessage(imgObj);
            }
            // 分享的标题
            msg.title = title;
            // 分享的描述
            msg.description = description;
            // 缩略图
            msg.thumbData = toPngBytes(thumb,true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "com.selsavex.share";
            req.message = msg;
            req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            //判断是否支持分享到朋友圈
            if (wxApi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.SDK_INT) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            //调用api接口发送数据到微信
            if (!wxApi.sendReq(req)) {
                Toast.makeText(context,"分享失败",Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PNG encoding ignores the quality value of 100. Any throwable, such as one from a recycled
     * bitmap, yields an empty array instead of an exception, and the stream is closed either way.
     */
    public static byte[] toPngBytes(Bitmap bitmap,boolean recycleOriginal) {
        ByteArrayOutputStream out = null;
        byte[] bytes;
        try {
            out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            if(recycleOriginal && !bitmap.isRecycled()){
                bitmap.recycle();
            }
            Log.d(TAG, "shared img size: " + out.size() / 1024 + "KB.");
            bytes = out.toByteArray();
            return bytes;
        } catch (Throwable e) {
            return new byte[0];
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 压缩到32KB或者128KB
     */
    private Bitmap compressThumbnail(Bitmap originalBmp) {
        // Limits pixel memory, not encoded size. Example: a 300x300 ARGB_8888 bitmap is 360000
        // bytes, integer-divided to 351 KB; with the 32 KB limit the scale is about 10.97 and its
        // square root about 3.31, so each side shrinks to roughly 90 px and the area shrinks by
        // the full factor.
        double maxSizeInKb = 32;
        if (highQuality) {
            maxSizeInKb = 128;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        originalBmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
        final double originalSize = originalBmp.getByteCount() / 1024;
        if (originalSize > maxSizeInKb) {
            double scale = originalSize / maxSizeInKb;
            originalBmp = scaleBitmap(originalBmp, originalBmp.getWidth() / Math.sqrt(scale),
                    originalBmp.getHeight() / Math.sqrt(scale));
        }
        return originalBmp;
    }

    private Bitmap compressImage(Bitmap originalBmp) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        originalBmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
        final double originalSize = originalBmp.getByteCount() / 1024; //限制为3MB
        // Same square-root scaling as compressThumbnail. Example: a 2000x2000 ARGB_8888 bitmap is
        // 15625 KB, giving a scale of about 5.09, so each side becomes about 887 px, close to the
        // limit.
        if (originalSize > 3 * 1024) {
            double scale = originalSize / (3 * 1024);
            originalBmp = scaleBitmap(originalBmp, originalBmp.getWidth() / Math.sqrt(scale),
                    originalBmp.getHeight() / Math.sqrt(scale));
        }
        return originalBmp;
    }

    private Bitmap scaleBitmap(Bitmap originalBmp, double newWidth, double newHeight) {
        int originalWidth = originalBmp.getWidth();
        int originalHeight = originalBmp.getHeight();
        // Scale factors are applied per axis, and createBitmap with filtering applies them to the
        // whole source.
        float widthScale = (float) newWidth / originalWidth;
        float heightScale = (float) newHeight / originalHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(widthScale, heightScale);
        return Bitmap.createBitmap(originalBmp, 0, 0, (int) originalWidth, (int) originalHeight, matrix, true);
    }
}
