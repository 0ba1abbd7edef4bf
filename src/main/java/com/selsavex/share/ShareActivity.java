/*
 * Runs as a transparent screen that performs one share or Weibo authorization and then closes.
 * onCreate reads the content extras and the intent action; the action selects QQ, Weibo share or
 * Weibo authorization, and that choice is recorded in shareChannel. Later callbacks (onNewIntent,
 * onActivityResult, onResponse and the QQ listener) use shareChannel to route results to the
 * matching helper. Outcomes go out as a local broadcast whose status is 1 for success, 2 for error
 * and 3 for cancel, and an unrecognized action finishes at once.
 */
package com.selsavex.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.selsavex.auth.WeiboAuthHelper;
import com.selsavex.share.core.JiaShareResponse;
import com.selsavex.share.weibo.WeiboShareHelper;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class ShareActivity extends Activity implements IWeiboHandler.Response  {
    private static final String TAG = ShareActivity.class.getSimpleName();
    private WeiboShareHelper weiboShare;
    private WeiboAuthHelper weiboAuth;
    private String title;
    private String description;
    private String targetUrl;
    private String imageUrl;
    private int imageResId;
    private String sourceChannel;
    /**
     * Taken from the share_type extra (default -1) and only echoed back in the result broadcast;
     * the branch in onCreate uses a separate local.
     */
    private int shareType;
    private String shareChannel; //当前的分享渠道

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent is handed to the Weibo helper only when this activity was started for a
        // Weibo share.
        if("WEI_BO".equals(shareChannel) && weiboShare != null){
            weiboShare.handleResponse(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is resolved by name at runtime through getIdentifier rather than through a
        // generated R constant.
        setContentView(getResources().getIdentifier("activity_jia_share","layout",getPackageName()));
        // 背景透明
        getWindow().getDecorView().setBackgroundColor(0);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        description = intent.getStringExtra("description");
        targetUrl = intent.getStringExtra("target");
        imageUrl = intent.getStringExtra("imageUrl");
        imageResId = intent.getIntExtra("resId",0);
        sourceChannel = intent.getStringExtra("source_channel");
        shareType = intent.getIntExtra("share_type",-1);
        //区分分享类型
        int shareType = -1;
        String action = intent.getAction();
        switch (action){
            case "QQ":
                shareType = 0;
                break;
            case "WEI_BO":
                shareType = 1;
                break;
            case "action.auth.wei.bo":
                shareType = 2;
                break;
        }
        switch(shareType){
            case 0: {
                shareChannel = "QQ";
                // Stored in the field before the helper is built, so onActivityResult can pass the
                // same listener to Tencent.
                qqListener = new QqShareListener();
                QqShareHelper qqShare = new QqShareHelper(this, qqListener);
                // A missing extra means false, which shares to a QQ friend rather than to Qzone.
                boolean shareToQzone = intent.getBooleanExtra("shareTo", false);
                qqShare.share(shareToQzone, title, targetUrl, description, imageUrl);
                break;
            }
            case 1: {
                shareChannel = "WEI_BO";
                weiboShare = new WeiboShareHelper(this);
                if (weiboShare != null) {
                    weiboShare.handleResponse(intent);
                }
                weiboShare.defaultResId = imageResId;
                weiboShare.shareText = title;
                weiboShare.targetUrl = targetUrl;
                weiboShare.description = description;
                weiboShare.imageUrl = imageUrl;
                weiboShare.prepareImageAndSend(1);
                break;
            }
            case 2:{
                shareChannel = "action.auth.wei.bo";
                weiboAuth = new WeiboAuthHelper(this);
                weiboAuth.authorize();
                break;
            }
            default:{
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        Log.d(TAG,"requestCode: "+requestCode+",resultCode: "+responseCode);
        // For both Weibo channels the result goes to the helper and the activity closes 100 ms
        // later whatever the result was; the QQ channel instead closes from its listener
        // callbacks.
        if("action.auth.wei.bo".equals(shareChannel)){
            if (weiboAuth != null) {
                weiboAuth.onActivityResult(requestCode, responseCode, data);
            }
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            },100);
        }
        if("WEI_BO".equals(shareChannel)) {
            if (weiboShare != null) {
                weiboShare.onActivityResult(requestCode,responseCode, data);
            }
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            },100);
        }
        if("QQ".equals(shareChannel)) {
            // Only these three request codes count as QQ results. Tencent dispatches to
            // qqListener, whose callbacks send the result broadcast and finish the activity.
            if (requestCode == 10104
                    || requestCode == 10103
                    || requestCode == 11103) {
                Tencent.onActivityResultData(requestCode, responseCode, data, qqListener);
            }
        }
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Starts at 2 so the error case needs no assignment, and 0 marks a code that sends no
        // broadcast. Example: errCode 1 shows the cancel toast, sets 3 and broadcasts 3.
        int status = 2;
        Log.d("SH","error code: "+baseResp.errCode);
        if (baseResp!= null) {
            switch (baseResp.errCode) {
                case 0: {
                    Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                    status = 1;
                    break;
                }
                case 1:{
                    Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
                    status = 3;
                    break;
                }
                case 2:{
                    Toast.makeText(this, "分享错误" + baseResp.errMsg, Toast.LENGTH_LONG).show();
                    break;
                }
                default: {
                    status = 0;
                    break;
                }
            }
            if(status != 0){
                //发广播通知页面分享结果
                sendResult(status);
            }
        }
        // The activity closes after every response, including unknown codes that sent no
        // broadcast.
        finish();
    }

    /**
     * The receiver gets the share_type extra value and the source_channel extra, not the
     * action-derived type. LocalBroadcastManager delivers only within this app's process, to
     * receivers registered for action.jia.share.
     */
    private void sendResult(int status) {
        JiaShareResponse response = new JiaShareResponse();
        response.setShareType(shareType);
        response.setShareSource(sourceChannel);
        response.setStatus(status);
        Intent sharedIntent = new Intent();
        sharedIntent.setAction("action.jia.share");
        sharedIntent.putExtra("share_result_extra", response);
        LocalBroadcastManager.getInstance(this).sendBroadcast(sharedIntent);
    }

    /**
     * Null unless the QQ branch ran in onCreate; the QQ result path in onActivityResult passes it
     * to Tencent.
     */
    private QqShareListener qqListener;
    /**
     * Every callback sends a result broadcast and finishes the host activity.
     */
    public class QqShareListener implements IUiListener{
        public QqShareListener(){

        }

        @Override
        public void onComplete(Object o) {
            Log.d(TAG,o.toString());
            Toast.makeText(ShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            sendResult(1);
            finish();
        }

        @Override
        public void onError(UiError uiError) {
            Log.d(TAG,"errorMessage: "+uiError.errorMessage+",errorDetail: "+uiError.errorDetail+",errorCode: "+uiError.errorCode);
            Toast.makeText(ShareActivity.this, "分享错误", Toast.LENGTH_SHORT).show();
            sendResult(2);
            finish();
        }

        @Override
        public void onCancel() {
            // Cancel shows no toast, unlike the other two callbacks, and reports status 3.
            sendResult(3);
            finish();
        }
    }
}
