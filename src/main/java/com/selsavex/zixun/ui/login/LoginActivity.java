/*
 * Runs a login screen that switches between three panels: phone number entry, an image captcha
 * challenge and SMS code entry. It also offers third-party sign-in through WeChat, QQ and Weibo. A
 * valid number enables the send button, and the SMS request goes through LoginPresenter. Its
 * reply, in showVerifyCodeResult, moves to the SMS panel with a 60 second resend countdown or to
 * the captcha panel. A finished captcha re-requests the SMS, and a finished SMS code, like each
 * social login, calls presenter.login, whose result onLoginResult saves and announces. The captcha
 * id from the last challenge is the state shared between these steps.
 */
package com.selsavex.zixun.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selsavex.social.SocialAuth;
import com.selsavex.core.RxBus;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.BusEvent;
import com.selsavex.zixun.data.source.RepositoryFactory;
import com.selsavex.zixun.utils.AppUtils;
import com.selsavex.zixun.utils.LoginUtils;
import com.selsavex.zixun.model.LoginEntity;
import com.selsavex.zixun.model.VerifyCodeEntity;
import com.selsavex.zixun.model.user.UserEntity;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.login.contract.LoginView;
import com.selsavex.zixun.widget.VerifyCodeView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Observer;

public class LoginActivity extends BaseActivity implements TextWatcher, View.OnClickListener, LoginView, VerifyCodeView.InputStateListener {
    private VerifyCodeView smsCodeView;
    private VerifyCodeView captchaCodeView;
    private ImageView closeButton;
    private ImageView captchaImage;
    private TextView sendButton;
    private TextView phoneText;
    private TextView titleText;
    private TextView resendButton;
    private TextView voiceCodeButton;
    private TextView errorText;
    private View phoneLayout;
    private View smsLayout;
    private View captchaLayout;
    private EditText editText;
    /**
     * Set from a captcha response in showCaptchaChallenge or onCaptchaResult, and cleared by
     * showCountdown and resetToPhoneInput. While it is non-empty, buildVerifyParams sends it as
     * captcha_id.
     */
    private String captchaId;
    private Tencent tencent;
    private LoginPresenter presenter;

    /**
     * Counts down 60 seconds in one-second ticks. The label uses truncating division, so 42500 ms
     * remaining shows as 42 followed by the resend suffix.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            resendButton.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            // Re-enables resend and reveals the voice-code option only after the full minute.
            // showCountdown disables and hides them again on each new send.
            resendButton.setEnabled(true);
            resendButton.setText(getString(R.string.resend));
            voiceCodeButton.setVisibility(View.VISIBLE);
        }
    };

    /**
     * From an Activity, the screen is started for a result with request code 101, so the caller
     * can see the RESULT_OK set in onLoginResult. Any other context gets a plain start with no
     * result delivered.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 101);
            ((Activity) context).overridePendingTransition(R.anim.popup_enter, R.anim.popup_out);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Only builds the intent and applies the enter animation to the given activity. Launching the
     * intent is left to the caller.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.popup_enter, R.anim.popup_out);
        }
        return intent;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the popup exit animation replaces the default close
        // transition.
        overridePendingTransition(0, R.anim.popup_out);
    }

    @Override
    protected void initViews() {
        bindViews();
    }

    @Override
    protected void initPresenter() {
        presenter = new LoginPresenter(RepositoryFactory.getRepository(), this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_log_in;
    }

    @Override
    public String getPageName() {
        return "LoginPage";
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        resetToPhoneInput();
    }

    // 回到手机号码输入界面
    private void resetToPhoneInput() {
        // Clearing the id keeps the next SMS request from carrying a stale captcha. Cancelling the
        // timer stops a pending onFinish from re-enabling resend on the phone panel.
        captchaId = null;
        countDownTimer.cancel();
        smsLayout.setVisibility(View.GONE);
        captchaLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.VISIBLE);
        editText.setText("");
        resendButton.setEnabled(false);
        titleText.setVisibility(View.GONE);
        voiceCodeButton.setVisibility(View.INVISIBLE);
        captchaCodeView.clearText();
        smsCodeView.clearText();
    }

    private void bindViews() {
        // Must run before any listener fires, because every callback below reads these fields.
        // initViews calls it for that reason.
        closeButton = (ImageView) findViewById(R.id.image_view);
        captchaImage = (ImageView) findViewById(R.id.image_view1);
        phoneLayout = findViewById(R.id.linear_layout);
        smsLayout = findViewById(R.id.linear_layout1);
        captchaLayout = findViewById(R.id.linear_layout3);
        editText = (EditText) findViewById(R.id.edit_text);
        sendButton = (TextView) findViewById(R.id.button);
        phoneText = (TextView) findViewById(R.id.text_view2);
        titleText = (TextView) findViewById(R.id.text_view);
        resendButton = (TextView) findViewById(R.id.text_view3);
        voiceCodeButton = (TextView) findViewById(R.id.text_view4);
        smsCodeView = (VerifyCodeView) findViewById(R.id.customer_view);
        captchaCodeView = (VerifyCodeView) findViewById(R.id.customer_view1);
        errorText = (TextView) findViewById(R.id.text_view12);

        // These three views are the WeChat, QQ and Weibo buttons, as routed in onClick.
        findViewById(R.id.image_view2).setOnClickListener(this);
        findViewById(R.id.image_view3).setOnClickListener(this);
        findViewById(R.id.image_view4).setOnClickListener(this);
        findViewById(R.id.text_view5).setOnClickListener(this);
        captchaImage.setOnClickListener(this);
        voiceCodeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        editText.addTextChangedListener(this);
        captchaCodeView.setInputStateListener(this);
        smsCodeView.setInputStateListener(this);
    }

    /**
     * The loading indicator is shown before the presenter call. callBySpeaker and captcha end up
     * as the sms_channel and captcha fields in buildVerifyParams.
     */
    private void requestSmsCode(boolean callBySpeaker, String captcha) {
        showLoading(getString(R.string.sendding));
        presenter.requestSmsCode(callBySpeaker, captcha);
    }

    private void requestCaptcha() {
        showLoading(getString(R.string.sendding));
        presenter.fetchCaptcha();
    }

    @Override
    public void onClick(View v) {
        // Send and resend both request a text SMS without a captcha, and the voice button requests
        // one with callBySpeaker set. Tapping the captcha image or text_view5 clears the captcha
        // input and fetches a new captcha.
        switch (v.getId()) {
            case R.id.button:
                requestSmsCode(false, null);
                break;
            case R.id.image_view:
                finish();
                break;
            case R.id.image_view1:
            case R.id.text_view5:
                captchaCodeView.clearText();
                requestCaptcha();
                break;
            case R.id.image_view2:
                weixinLogin();
                break;
            case R.id.image_view3:
                qqLogin();
                break;
            case R.id.image_view4:
                weiboLogin();
                break;
            case R.id.text_view3:
                // Hides the error text that showVerifyCodeResult reveals for status 702 before
                // sending again.
                errorText.setVisibility(View.INVISIBLE);
                requestSmsCode(false, null);
                break;
            case R.id.text_view4:
                requestSmsCode(true, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Validation starts only at 11 characters. With 10 characters the button is disabled
        // silently. At 11 or more, a failed phone check disables it and shows a toast on every
        // further edit.
        if (s != null && s.length() >= 11) {
            if (AppUtils.isPhoneNumber(editText.getText())) {
                sendButton.setEnabled(true);
            } else {
                sendButton.setEnabled(false);
                ToastUtils.show(R.string.input_right_phone);
            }
        } else {
            sendButton.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops ticks from touching views of a destroyed activity. The
        // presenter is released before the base teardown.
        countDownTimer.cancel();
        presenter.release();
        super.onDestroy();
    }

    // 微信登录
    private void weixinLogin() {
        // The result is parsed as JSON and its code is sent with td_type Weixin. Any exception
        // while parsing or reading is caught and printed, and no login happens.
        SocialAuth auth = new SocialAuth();
        auth.init("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        auth.auth(this, new SocialAuth.AuthListener() {
            @Override
            public void onResult(int code, String result) {
                try {
                    JSONObject object = JSON.parseObject(result);
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("code", object.getString("code"));
                    params.put("td_type", "Weixin");
                    presenter.login(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // QQ登录
    private void qqLogin() {
        // A new Tencent instance is made on each tap and logged out first, so isSessionValid is
        // normally false and the login prompt appears. An exception from logout is printed and the
        // flow continues.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", MyApp.getInstance());
        try {
            tencent.logout(this);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (!tencent.isSessionValid()) {
            tencent.login(this, "", qqListener);
        }
    }

    /**
     * Shared by tencent.login and onActivityResult so both paths deliver to the same handler. A
     * completed login forwards access_token and openid with td_type QQ.
     */
    private IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            JSONObject object = JSON.parseObject(response.toString());
            HashMap<String, Object> params = new HashMap<>();
            params.put("access_token", object.getString("access_token"));
            params.put("openid", object.getString("openid"));
            params.put("td_type", "QQ");
            presenter.login(params);
        }

        @Override
        public void onError(UiError uiError) {
            com.alvanex.Logger.debug("Auth", "onError: " + uiError.errorMessage);
            ToastUtils.show("登录失败");
        }

        @Override
        public void onCancel() {
            com.alvanex.Logger.debug("Auth", "onCancel");
            ToastUtils.show("授权取消");
        }
    };

    // 微博登录
    private void weiboLogin() {
        // Only a result code of 200 is parsed and forwarded with td_type Sina. Any other code ends
        // the attempt with no message.
        SocialAuth auth = new SocialAuth();
        auth.init("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "https://api.weibo.com/oauth2/default.html");
        auth.authSina(this, new SocialAuth.AuthListener() {
            @Override
            public void onResult(int code, String result) {
                if (code == 200) {
                    JSONObject object = JSON.parseObject(result);
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("access_token", object.getString("access_token"));
                    params.put("uid", object.getString("uid"));
                    params.put("td_type", "Sina");
                    presenter.login(params);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The activity result is handed to the Tencent SDK first so that a QQ authorization
        // returned through this activity reaches qqListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public HashMap<String, Object> buildVerifyParams(boolean callBySpeaker, String captcha) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", editText.getText().toString());
        if (callBySpeaker) {
            params.put("sms_channel", 2);
        }
        if (!TextUtils.isEmpty(captchaId)) {
            params.put("captcha_id", captchaId);
        }
        if (!TextUtils.isEmpty(captcha)) {
            params.put("captcha", captcha);
        }
        return params;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showVerifyCodeResult(VerifyCodeEntity entity) {
        if (entity.getStatusCode() == 200) {
            showCountdown();
            ToastUtils.show(entity.getMessage(), ContextCompat.getDrawable(getContext(), R.drawable.ic_send_sucess));
        } else if (entity.getCaptchaResult() == null || TextUtils.isEmpty(entity.getCaptchaResult().getCaptcha()) || TextUtils.isEmpty(entity.getCaptchaResult().getCaptchaId())) {
            if (!TextUtils.isEmpty(entity.getMessage())) {
                if (captchaCodeView.getVisibility() == View.VISIBLE) {
                    captchaCodeView.clearText();
                }
                ToastUtils.show(entity.getMessage());
            }
        } else {
            // Status 702 additionally shows errorText, which resend hides again.
            if (entity.getStatusCode() == 702) {
                errorText.setVisibility(View.VISIBLE);
            }
            showCaptchaChallenge(entity);
        }
    }

    private void loadCaptchaImage(final String captchaUrl) {
        // The bitmap is downloaded on the io scheduler and set on the main thread. addSubscription
        // registers the work with the base activity.
        addSubscription(Observable.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {
                return decodeBitmap();
            }

            public Bitmap decodeBitmap() {
                com.alvanex.Logger.warn("METHOD1_CALL", "CurrentThread:" + Thread.currentThread());
                Bitmap bitmap = AppUtils.getBitmapFromUrl(captchaUrl);

                return bitmap;
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(Object o) {
                showBitmap((Bitmap) o);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            /**
             * 更新显示
             * @param bitmap
             */
            public void showBitmap(Bitmap bitmap) {
                com.alvanex.Logger.warn("METHOD1_onNext", "CurrentThread:" + Thread.currentThread());
                captchaImage.setImageBitmap(bitmap);
            }
        }));
    }

    // 显示图形验证码
    private void showCaptchaChallenge(VerifyCodeEntity entity) {
        // Stores the id so the captcha typed next is sent with it. The countdown is cancelled
        // because the SMS panel is hidden.
        captchaId = entity.getCaptchaResult().getCaptchaId();
        loadCaptchaImage(entity.getCaptchaResult().getCaptcha());
        countDownTimer.cancel();
        titleText.setText(getString(R.string.enter_safe_verify_code));
        titleText.setVisibility(View.VISIBLE);
        captchaLayout.setVisibility(View.VISIBLE);
        phoneLayout.setVisibility(View.GONE);
        smsLayout.setVisibility(View.GONE);
        captchaCodeView.clearText();
    }

    // 显示倒计时
    private void showCountdown() {
        // A successful send clears the captcha id, so a later resend goes without one. phoneText
        // receives the number here, and onInputFinish later reads it for login.
        captchaId = null;
        countDownTimer.start();
        titleText.setText(getString(R.string.enter_verify_code));
        titleText.setVisibility(View.VISIBLE);
        resendButton.setEnabled(false);
        phoneText.setText(editText.getText());
        voiceCodeButton.setVisibility(View.INVISIBLE);
        smsLayout.setVisibility(View.VISIBLE);
        phoneLayout.setVisibility(View.GONE);
        captchaLayout.setVisibility(View.GONE);
        smsCodeView.clearText();
    }

    @Override
    public void onLoginResult(LoginEntity entity) {
        // On success, the ids and a user record built from the response are saved, with
        // mobile_status fixed to "1". Listeners are then notified by a local broadcast and an
        // RxBus event, and RESULT_OK is returned to a caller that used start().
        if (entity.getStatusCode() == 200) {
            // 执行登录
            LoginUtils.saveUserId(entity.getUserInfo().getUserId());
            LoginUtils.saveSessionId(entity.getSessionId());

            UserEntity userEntity = new UserEntity();
            userEntity.setId(entity.getUserInfo().getUserId());
            userEntity.setAbsolute_face_image_url(entity.getUserInfo().getPhotoUrl());
            userEntity.setMobile(entity.getUserInfo().getPhone());
            userEntity.setLogin_name(entity.getUserInfo().getUserName());
            userEntity.setNike_name(entity.getUserInfo().getNickName());
            userEntity.setMobile_status("1");
            userEntity.setIdentity(String.valueOf(entity.getUserInfo().getIdentity()));

            LoginUtils.saveUser(userEntity);
            Intent intent = new Intent("com.selsavex.zixiu.user_login");
            intent.putExtra("exit", false);
            LocalBroadcastManager.getInstance(MyApp.getInstance()).sendBroadcast(intent);
            RxBus.getInstance().post(new BusEvent().setLoggedIn(true));
            setResult(RESULT_OK);
            finish();
        } else if (entity.getStatusCode() == 802) {
            ToastUtils.show(getString(R.string.input_error), ContextCompat.getDrawable(getContext(), R.drawable.ic_verify_code_error));
            smsCodeView.clearText();
        } else {
            smsCodeView.clearText();
            ToastUtils.show(entity.getMessage());
        }
    }

    @Override
    public void onCaptchaResult(VerifyCodeEntity entity) {
        // entity and its captcha result are null-checked before use. The captcha id is only
        // replaced when a non-empty one arrives, and the old id stays otherwise.
        if (entity != null && entity.getStatusCode() == 200 && entity.getCaptchaResult() != null && !TextUtils.isEmpty(entity.getCaptchaResult().getCaptchaId())) {
            this.captchaId = entity.getCaptchaResult().getCaptchaId();
            loadCaptchaImage(entity.getCaptchaResult().getCaptcha());
        } else {
            // A null entity or an empty message produces no feedback, and the current image and
            // captchaId are kept.
            if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                ToastUtils.show(entity.getMessage());
            }
        }
    }

    @Override
    public void onInputFinish(View view, String text) {
        // Completing the captcha view re-requests the SMS with the typed captcha, and
        // buildVerifyParams adds the stored captchaId to it. Completing the SMS view logs in with
        // td_type ZXTT and the number copied to phoneText.
        switch (view.getId()) {
            case R.id.customer_view1:
                requestSmsCode(false, text);
                break;
            case R.id.customer_view:
                HashMap<String, Object> params = new HashMap<>();
                params.put("td_type", "ZXTT");
                params.put("mobile", phoneText.getText().toString());
                params.put("verification_code", text);
                presenter.login(params);
                break;
            default:
                break;
        }
    }
}
