/*
 * Base page with a shared header bar and handlers for app scheme callbacks. onCreate stores the
 * activity reference, refreshes the search sign if it has expired, and runs component injection.
 * onResume and onPause report to the analytics agent. Subclasses call initHeadViews after setting
 * their layout to bind the header views. The SchemeListener callbacks log out, open phone sign-in
 * or go back; handleZixunUrl passes a URL to SchemeHandler with this page as the listener.
 */
package com.selsavex.zixun.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsavex.common.ui.ComponentInjector;
import com.selsavex.zixun.R;
import com.selsavex.zixun.scheme.SchemeHandler;
import com.selsavex.zixun.scheme.SchemeListener;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.NetManager;
import com.selsavex.zixun.widget.ZXWebView;
import com.selsavex.zixun.wxapi.ClearEditText;
import com.umeng.analytics.MobclickAgent;

public class HeadActivity extends EasyBackActivity implements SchemeListener {
    /**
     * Uses the runtime subclass name, so log lines name the actual page.
     */
    protected final String tag = getClass().getSimpleName();

    /**
     * Set in onCreate and used by subclasses; it stays null until then.
     */
    protected Activity activity;
    protected ImageView titleImage;
    protected RelativeLayout headLayout;
    protected TextView titleText;
    protected ImageView leftImage;
    protected TextView leftText;
    protected TextView rightText;
    protected LinearLayout answerDetailLayout;
    protected ImageView rightShareImage;
    protected ImageView rightSearchImage;
    protected ImageView leftSelectImage;
    protected ImageView rightMapImage;
    protected TextView rightQuizText;
    protected ClearEditText searchEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        NetManager.SearchApi.refreshSignIfExpired();
        ComponentInjector.inject(this, -1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics SDK can time each visit to the page;
        // both calls need to stay.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Must be called after setContentView; any id missing from the layout leaves its field null.
     */
    public void initHeadViews() {
        titleImage = (ImageView) findViewById(R.id.heade_title_img);
        headLayout = (RelativeLayout) findViewById(R.id.layout_heade);
        titleText = (TextView) findViewById(R.id.heade_title_text);
        leftImage = (ImageView) findViewById(R.id.heade_left_img);
        leftText = (TextView) findViewById(R.id.heade_left_text);
        rightText = (TextView) findViewById(R.id.heade_right_text);
        answerDetailLayout = (LinearLayout) findViewById(R.id.ly_amswer_detail);
        rightShareImage = (ImageView) findViewById(R.id.heade_right_share);
        rightSearchImage = (ImageView) findViewById(R.id.heade_right_search);
        leftSelectImage = (ImageView) findViewById(R.id.heade_left_select);
        rightMapImage = (ImageView) findViewById(R.id.heade_right_map);
        rightQuizText = (TextView) findViewById(R.id.heade_right_quiz);
        searchEditText = (ClearEditText) findViewById(R.id.et_search);

    }

    @Override
    public void onLogout() {
        Log.d(tag, "logout() called with: ");
        // Logs out through DataManager without passing a completion callback.
        DataManager.logout((ZXWebView.LogoutInterface) null);
    }

    @Override
    public void onUpload() {
        Log.d(tag, "upload() called with: ");
    }

    @Override
    public void onSign() {
        // A sign-in request from a scheme opens the phone login page.
        startActivity(LoginByPhoneActivity.createIntent(this));
    }

    @Override
    public void onGoBack() {
        Log.d(tag, "goBack() called with: ");
        // Goes through onBackPressed so subclass overrides, such as closing a hint list first,
        // still apply.
        onBackPressed();
    }

    @Override
    public void onCollects() {
        Log.d(tag, "collects.json() called with: ");
    }

    /**
     * Returns whatever SchemeHandler reports. Passing this page lets scheme actions call back into
     * the methods above.
     */
    public boolean handleZixunUrl(String zxUrl) {
        Log.d(tag, "handlerZixunUrl() called with: zxUrl = [" + zxUrl + "]");
        return SchemeHandler.handleAppScheme(zxUrl, this);
    }
}
