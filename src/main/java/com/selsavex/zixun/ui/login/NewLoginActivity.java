/*
 * Drives a login screen with two modes: SMS-code quick login by mobile number and
 * username/password login. It also offers QQ and WeChat sign-in, which pass third-party
 * credentials to the same presenter login call. Button clicks and text changes build parameter
 * maps and call LoginPresenter, which reports back through onSendCodeResult, onCaptchaResult and
 * onLoginResult. Sending a code may return an image captcha instead. The screen then swaps the
 * quick-login form for a captcha panel and resends the request with the typed captcha and the
 * stored captchaId. The mode flags, lineSlid, captchaId, countingDown and the 60-second countdown
 * timer are shared by the click handlers, text watchers and presenter callbacks.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selsavex.core.RxBus;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.wechat.WxLoginHelper;
import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.LoginEvent;
import com.selsavex.zixun.network.api.ApiProvider;
import com.selsavex.zixun.util.CommonUtils;
import com.selsavex.zixun.util.KeyboardUtils;
import com.selsavex.zixun.util.UserPrefs;
import com.selsavex.zixun.model.LoginEntity;
import com.selsavex.zixun.model.VerifyCodeEntity;
import com.selsavex.zixun.model.user.UserEntity;
import com.selsavex.zixun.typeface.ZxttFont;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.register.RegisterActivity;
import com.selsavex.zixun.widget.VerifyCodeView;
import com.mikepenz.iconics.IconicsDrawable;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewLoginActivity extends BaseActivity implements TextWatcher, LoginContract.LoginView, VerifyCodeView.InputStateListener {

    @BindView(R.id.text_view2)
    TextView quickLoginText;
    @BindView(R.id.text_view1)
    TextView loginText;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.quick_login_mobile)
    EditText quickLoginMobile;
    @BindView(R.id.quick_login_yzm)
    EditText quickLoginYZM;
    @BindView(R.id.quick_login_layout)
    LinearLayout quickLoginLayout;
    @BindView(R.id.login_username)
    EditText userNameEditText;
    @BindView(R.id.login_password)
    EditText passEditText;
    @BindView(R.id.login_layout)
    LinearLayout loginLayout;
    @BindView(R.id.quick_login_yanzhengma)
    TextView quickLoginYanzhengma;
    @BindView(R.id.submit_btn)
    Button loginBtn;
    @BindView(R.id.customer_view1)
    VerifyCodeView safeVerifyCustomerCodeView;
    @BindView(R.id.image_view1)
    ImageView safeVerifyCodeView;
    @BindView(R.id.text_view12)
    TextView safeVerifyCodeErrorNoteView;
    @BindView(R.id.text_view5)
    TextView refreshCodeViewBtn;
    @BindView(R.id.linear_layout3)
    View safeVerifyCodeContainer;

    /**
     * Created on each QQ click and kept so later code can reuse the same instance.
     */
    private Tencent tencent;
    /**
     * Set together with quickLoginMode by the two mode switches. This flag decides which way
     * slideLine animates and which branch clickLoginBtn takes.
     */
    private boolean quickLoginSelected = false;
    /**
     * True while the underline sits under the quick-login label. The mode switches check it so
     * they never slide the line twice in the same direction.
     */
    private boolean lineSlid = false;
    /**
     * Starts true, so initView opens the quick-login form. Text watchers and focus listeners read
     * this flag to decide which form they are validating.
     */
    private boolean quickLoginMode = true;
    /**
     * Horizontal screen distance from the left edge of loginText to the left edge of
     * quickLoginText. It stays 0 until the layout pass in initView measures it.
     */
    private int lineOffset;
    private LoginPresenter presenter;
    /**
     * Cached emptiness of the username field, refreshed by its focus listener and by
     * updateLoginButtons. The password focus check reads it.
     */
    private boolean userNameEmpty = true;
    /**
     * Set from a captcha response and sent back as captcha_id. startCountDown clears it after a
     * successful send so later requests do not carry a stale id.
     */
    private String captchaId;
    /**
     * True from startCountDown until the timer finishes or a captcha challenge cancels it. While
     * it is true, updateQuickLoginButtons leaves the send button disabled.
     */
    private boolean countingDown = false;
    /**
     * Receives the QQ authorization result, either from the QQ SDK directly or through
     * onActivityResult forwarding.
     */
    private IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // The SDK result is read as JSON text, and its access_token and openid are passed on
            // with td_type QQ.
            JSONObject jsonObject = JSON.parseObject(o.toString());
            HashMap<String, Object> param = new HashMap<>();
            param.put("access_token", jsonObject.getString("access_token"));
            param.put("openid", jsonObject.getString("openid"));
            param.put("td_type", "QQ");
            showProgressMessage((CharSequence) "登录中…");
            presenter.login(param);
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

    /**
     * From an Activity, the screen opens for a result with request code 101 and a popup
     * transition. From any other context it is a plain start, so no result comes back.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NewLoginActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 101);
            ((Activity) context).overridePendingTransition(R.anim.popup_enter, R.anim.popup_out);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Only builds the intent and leaves starting it to the caller. When the context is an
     * Activity, the popup transition is still applied on that activity.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, NewLoginActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.popup_enter, R.anim.popup_out);
        }
        return intent;
    }

    /**
     * Switches to password login. The underline slides back only if it is currently under the
     * quick-login label.
     */
    @OnClick({R.id.textView9})
    void swLoginUI() {
        quickLoginMode = false;
        quickLoginSelected = false;

        if (lineSlid) {
            slideLine();
        }

        loginLayout.setVisibility(View.VISIBLE);
        quickLoginLayout.setVisibility(View.GONE);
        // Focus goes to the password field when a username is already typed, otherwise to the
        // username field.
        focusFirstEmpty(userNameEditText, passEditText);
        updateLoginButtons();
    }

    /**
     * Switches to quick login. On the first call from initView, lineOffset is still 0, so this
     * slide does not visibly move the line, but it does set lineSlid.
     */
    @OnClick({R.id.textView8})
    void swQuickLoginUI() {
        quickLoginMode = true;
        quickLoginSelected = true;

        if (!lineSlid) {
            slideLine();
        }

        loginLayout.setVisibility(View.GONE);
        quickLoginLayout.setVisibility(View.VISIBLE);
        focusFirstEmpty(quickLoginMobile, quickLoginYZM);
        updateQuickLoginButtons();
    }

    /**
     * Builds a WeChat login helper on each click and passes the code from the callback result to
     * the presenter with td_type Weixin.
     */
    @OnClick({R.id.img_wx})
    void wxSign() {
        WxLoginHelper wxHelper = new WxLoginHelper();
        wxHelper.init("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        wxHelper.login(this, new WxLoginHelper.LoginCallback() {
            @Override
            public void onResult(int errCode, String token) {
                // Any parse failure is caught and printed, so a bad or empty token does not reach
                // the presenter.
                try {
                    JSONObject jsonObject = JSON.parseObject(token);
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("code", jsonObject.getString("code"));
                    param.put("td_type", "Weixin");
                    presenter.login(param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Logs out any previous QQ session first, with every throwable from that logout caught. It
     * then starts a QQ login only when the session is no longer valid.
     */
    @OnClick({R.id.img_qq})
    void qqSign() {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", MyApp.getAppContext());
        try {
            tencent.logout(this);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (!tencent.isSessionValid())
            tencent.login(this, "", qqListener);
    }

    /**
     * Bound to two views. It clears any partly typed captcha before asking for a new image, so the
     * old text is not submitted against the new captcha.
     */
    @OnClick({R.id.text_view4, R.id.text_view5})
    void refreshCodeView() {
        safeVerifyCustomerCodeView.clearText();
        refreshCaptcha();
    }

    @Override
    protected void initView() {
        setToolbarTitle(getString(R.string.login));
        setNavigationIcon(new IconicsDrawable(getContext())
                .icon(ZxttFont.Icon.ico_back)
                .sizeDp(24)
                .colorRes(R.color.color_333333));
        setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Applies the initial mode before layout. The post below then fixes the underline position
        // once sizes are known.
        if (quickLoginMode) {
            swQuickLoginUI();
        } else {
            swLoginUI();
        }

        // Runs after layout so widths and screen locations are real. Example: a screen 1080 wide
        // and a label 200 wide give offset (540-200)/2 = 170, a line width of 400, originX 100 and
        // a translationX of 70.
        line.post(new Runnable() {
            @Override
            public void run() {
                WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
                int screenWidth = manager.getDefaultDisplay().getWidth();
                int x1Width = loginText.getWidth();
                int[] loc = new int[2];
                loginText.getLocationOnScreen(loc);
                int[] loc2 = new int[2];
                quickLoginText.getLocationOnScreen(loc2);
                int offset = (int) (((screenWidth / 2) - x1Width) / 2);
                int lineWidth = (int) (x1Width * 2);
                int originX = (int) (x1Width * 0.5);
                lineOffset = loc2[0] - loc[0];
                line.setTranslationX(offset - originX);
                ViewGroup.LayoutParams layoutParams = line.getLayoutParams();
                layoutParams.width = lineWidth;
                line.setLayoutParams(layoutParams);
                //Init State
                if (quickLoginMode) {
                    TranslateAnimation anim = new TranslateAnimation(0, lineOffset, 0, 0);
                    anim.setFillAfter(true);
                    anim.setDuration(0);
                    line.startAnimation(anim);
                }
            }
        });

        // All four fields share one watcher, afterTextChanged, which recomputes the button states
        // for the current mode.
        quickLoginMobile.addTextChangedListener(this);
        quickLoginYZM.addTextChangedListener(this);
        userNameEditText.addTextChangedListener(this);
        passEditText.addTextChangedListener(this);
        safeVerifyCustomerCodeView.setInputStateListener(this);
        // When the mobile field loses focus in quick mode with an invalid number, a toast is
        // shown. Focus itself is not held.
        quickLoginMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && quickLoginMode && !CommonUtils.isMobile(quickLoginMobile.getText())) {
                    ToastUtils.show(R.string.input_right_phone);
                }
            }
        });
        userNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Refreshed on every focus change, so the password listener sees the current state
                // of the username field.
                userNameEmpty = TextUtils.isEmpty(userNameEditText.getText());
                if (!hasFocus && !quickLoginMode && userNameEmpty) {
                    ToastUtils.show(R.string.input_right_name);
                }
            }
        });
        passEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The password toast is skipped while the username is empty, so leaving both
                // fields empty gives only the username toast.
                if (!hasFocus && !quickLoginMode && TextUtils.isEmpty(passEditText.getText()) && !userNameEmpty) {
                    ToastUtils.show(R.string.input_right_password);
                }
            }
        });
    }

    @Override
    protected void initPresenter() {
        presenter = new LoginPresenter(ApiProvider.createApiService(), this);
    }

    /**
     * The start and end positions are relative, using lineOffset and 0. fillAfter keeps the line
     * at the end position after the 500 ms animation.
     */
    private void slideLine() {
        if (quickLoginSelected) {//开始点击快速登录
            TranslateAnimation anim = new TranslateAnimation(0, lineOffset, 0, 0);
            anim.setFillAfter(true);
            anim.setDuration(500);
            line.startAnimation(anim);
            lineSlid = true;
        } else {
            TranslateAnimation anim = new TranslateAnimation(lineOffset, 0, 0, 0);
            anim.setFillAfter(true);
            anim.setDuration(500);
            line.startAnimation(anim);
            lineSlid = false;
        }
    }

    /**
     * Any text other than whitespace in the first field moves focus to the second. Otherwise focus
     * stays on the first field.
     */
    private void focusFirstEmpty(EditText mobile, EditText code) {
        if (mobile.getText().toString().trim().length() > 0) {
            code.requestFocus();
        } else {
            mobile.requestFocus();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_login;
    }

    /**
     * Opens RegisterActivity with mode value 2 and the typed username, using request code 1002. A
     * RESULT_OK from it finishes this screen in onActivityResult.
     */
    public void clickForgetBtn(View view) {
        if (userNameEditText != null) {
            startActivityForResult(RegisterActivity.getStartIntent(this, 2, userNameEditText.getText().toString()), 1002);
        }
    }

    /**
     * Requests an SMS code with no voice channel and no captcha.
     */
    public void clickVerifyBtn(View view) {
        sendVerifyCode(false, null);
    }

    /**
     * Prefills RegisterActivity with the field of the current mode, the mobile number or the
     * username, passing mode value 1 and request code 1002.
     */
    public void clickRegisterBtn(View view) {
        if (quickLoginMode) {
            if (quickLoginMobile != null) {
                startActivityForResult(RegisterActivity.getStartIntent(this, 1, quickLoginMobile.getText().toString()), 1002);
            }
        } else {
            if (userNameEditText != null) {
                startActivityForResult(RegisterActivity.getStartIntent(this, 1, userNameEditText.getText().toString()), 1002);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The login button is cleared before each recompute, because updateQuickLoginButtons only
        // ever turns it on for a long enough code.
        if (quickLoginMode) {
            loginBtn.setEnabled(false);
            updateQuickLoginButtons();
        } else {
            loginBtn.setEnabled(false);
            updateLoginButtons();
        }
    }

    @Override
    public HashMap<String, Object> buildVerifyParams(boolean isVoiceCode, String validCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", quickLoginMobile.getText().toString());
        if (isVoiceCode) {
            params.put("sms_channel", 2);
        }
        if (!TextUtils.isEmpty(captchaId)) {
            params.put("captcha_id", captchaId);
        }
        if (!TextUtils.isEmpty(validCode)) {
            params.put("captcha", validCode);
        }
        return params;
    }

    @Override
    public void onSendCodeResult(VerifyCodeEntity entity) {
        // Status 200 starts the 60-second countdown. Otherwise, a response carrying both a captcha
        // and a captchaId opens the captcha panel, and status 702 also reveals the error note.
        // Failing both, any message is toasted and a visible captcha input is cleared.
        if (entity.getStatusCode() == 200) {
            startCountDown();
            ToastUtils.show(entity.getMessage(), ContextCompat.getDrawable(getContext(), R.drawable.ic_send_sucess));
        } else if (entity.getCaptchaResult() != null
                && !TextUtils.isEmpty(entity.getCaptchaResult().getCaptcha())
                && !TextUtils.isEmpty(entity.getCaptchaResult().getCaptchaId())) {

            if (entity.getStatusCode() == 702) {
                safeVerifyCodeErrorNoteView.setVisibility(View.VISIBLE);
            }

            showCaptchaChallenge(entity);
        } else if (!TextUtils.isEmpty(entity.getMessage())) {
            if (safeVerifyCustomerCodeView.getVisibility() == View.VISIBLE) {
                safeVerifyCustomerCodeView.clearText();
            }
            ToastUtils.show(entity.getMessage());
        }
    }

    @Override
    public void onLoginResult(LoginEntity entity) {
        hideProgress();
        if (entity.getStatusCode() == 200) {
            KeyboardUtils.hideKeyboard(getCurrentFocus());
            UserPrefs.saveUserId(entity.getUserInfo().getUserId());
            UserPrefs.saveSessionId(entity.getSessionId());
            UserEntity user = new UserEntity();
            user.setId(entity.getUserInfo().getUserId());
            user.setAbsolute_face_image_url(entity.getUserInfo().getPhotoUrl());
            user.setMobile(entity.getUserInfo().getPhone());
            user.setLogin_name(entity.getUserInfo().getUserName());
            user.setNike_name(entity.getUserInfo().getNickName());
            user.setMobile_status("1");
            user.setIdentity(String.valueOf(entity.getUserInfo().getIdentity()));
            UserPrefs.saveUser(user);

            // The broadcast carries exit=false, and a LoginEvent goes over RxBus. Listeners that
            // use either mechanism therefore learn of the login.
            Intent intent = new Intent("com.selsavex.zixiu.user_login");
            intent.putExtra("exit", false);
            LocalBroadcastManager.getInstance(MyApp.getAppContext()).sendBroadcast(intent);
            RxBus.getInstance().post(new LoginEvent().setLoggedIn(true));
            setResult(RESULT_OK);
            finish();
        } else if (entity.getStatusCode() == 802) {
            ToastUtils.show(getString(R.string.input_error), ContextCompat.getDrawable(getContext(), R.drawable.ic_verify_code_error));
            quickLoginYZM.setText("");
        } else {
            quickLoginYZM.setText("");
            ToastUtils.show(entity.getMessage());
        }
    }

    @Override
    public void onCaptchaResult(VerifyCodeEntity entity) {
        if (entity.getStatusCode() == 200 && entity != null && !TextUtils.isEmpty(entity.getCaptchaResult().getCaptchaId())) {
            captchaId = entity.getCaptchaResult().getCaptchaId();
            loadCaptchaImage(entity.getCaptchaResult().getCaptcha());
        } else if (!TextUtils.isEmpty(entity.getMessage())) {
            ToastUtils.show(entity.getMessage());
        }
    }

    @Override
    public void onInputFinish(View view, String text) {
        switch (view.getId()) {
            case R.id.customer_view1:
                sendVerifyCode(false, text);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no onTick or onFinish touches views after the activity is gone.
        countDownTimer.cancel();
    }

    /**
     * Both actions show the same progress message before calling the presenter.
     */
    private void sendVerifyCode(boolean isVoice, String captcha) {
        showProgressMessage((CharSequence) getString(R.string.sendding));
        presenter.sendVerifyCode(isVoice, captcha);
    }

    private void refreshCaptcha() {
        showProgressMessage((CharSequence) getString(R.string.sendding));
        presenter.refreshCaptcha();
    }

    /**
     * Decoding the captcha string to a Bitmap runs on the io scheduler. The image is set on the
     * main thread, and the subscription is handed to addSubscription.
     */
    private void loadCaptchaImage(final String captcha) {
        addSubscription(Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                com.alvanex.Logger.warn("METHOD1_CALL", "CurrentThread:" + Thread.currentThread());
                return CommonUtils.stringToBitmap(captcha);
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        com.alvanex.Logger.warn("METHOD1_onNext", "CurrentThread:" + Thread.currentThread());
                        safeVerifyCodeView.setImageBitmap(bitmap);
                    }
                }));
    }

    /**
     * Cancelling the timer and clearing countingDown lets updateQuickLoginButtons re-enable the
     * send button after the captcha step. The quick-login form is hidden while the captcha panel
     * shows.
     */
    private void showCaptchaChallenge(VerifyCodeEntity entity) {
        captchaId = entity.getCaptchaResult().getCaptchaId();
        loadCaptchaImage(entity.getCaptchaResult().getCaptcha());
        countDownTimer.cancel();
        countingDown = false;
        safeVerifyCodeContainer.setVisibility(View.VISIBLE);
        quickLoginLayout.setVisibility(View.GONE);
        safeVerifyCustomerCodeView.clearText();
    }

    /**
     * The order matters: countingDown is set before the panels swap. Text changes after the swap
     * then keep the send button disabled until the timer finishes.
     */
    private void startCountDown() {
        captchaId = null;
        countingDown = true;
        countDownTimer.start();
        quickLoginYanzhengma.setEnabled(false);
        safeVerifyCodeContainer.setVisibility(View.GONE);
        quickLoginLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Counts 60 seconds in one-second ticks. The label shows the whole seconds left, so 59999 ms
     * shows 59. On finish the send button is re-enabled with the resend text.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        public void onTick(long millisUntilFinished) {
            quickLoginYanzhengma.setText((millisUntilFinished / 1000) + "秒后重发");
        }

        public void onFinish() {
            countingDown = false;
            quickLoginYanzhengma.setEnabled(true);
            quickLoginYanzhengma.setText(getString(R.string.resend));
        }
    };

    /**
     * The branch follows quickLoginSelected. Quick login sends td_type ZXTT with the mobile number
     * and code, and an empty code only refocuses the field. Password login sends the username
     * under the mobile key.
     */
    public void clickLoginBtn(View view) {
        if (quickLoginSelected) {
            String phone = quickLoginMobile.getText().toString();
            String verifyCode = quickLoginYZM.getText().toString();
            if (!TextUtils.isEmpty(verifyCode)) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("td_type", "ZXTT");
                params.put("mobile", phone);
                params.put("verification_code", verifyCode);
                showProgress();
                presenter.login(params);
            } else {
                quickLoginYZM.requestFocus();
                quickLoginYZM.setSelection(0);
                ToastUtils.show("验证码不能为空");
            }
        } else {
            HashMap<String, Object> params = new HashMap<>();
            String userName = userNameEditText.getText().toString();
            String pwd = passEditText.getText().toString();
            params.put("mobile", userName);
            params.put("password", pwd);
            showProgress();
            presenter.loginByPassword(params);
        }
    }

    /**
     * Only acts in quick-login mode. A valid mobile number enables the send button and resets its
     * label unless a countdown is running; the login button is enabled only when the
     * code has more than 3 characters. It is never disabled here for a short code, so
     * afterTextChanged clears it first.
     */
    private void updateQuickLoginButtons() {
        if (quickLoginMode) {
            if (CommonUtils.isMobile(quickLoginMobile.getText())) {
                // While the countdown runs, the button stays disabled with its countdown label.
                // Otherwise cancelling the timer here is harmless.
                if (!countingDown) {
                    quickLoginYanzhengma.setEnabled(true);
                    quickLoginYanzhengma.setText("获取验证码");
                    countDownTimer.cancel();
                }
                if (quickLoginYZM.getText() != null) {
                    String verifyCode = quickLoginYZM.getText().toString();
                    // Example: a code of "1234" enables login, but "123" does not.
                    if (!TextUtils.isEmpty(verifyCode) && verifyCode.length() > 3) {
                        loginBtn.setEnabled(true);
                    }
                }
            } else {
                // An invalid number disables both buttons, whatever the code field holds.
                quickLoginYanzhengma.setEnabled(false);
                loginBtn.setEnabled(false);
            }
        }
    }

    /**
     * The button turns on only when the username and password are both non-empty. userNameEmpty is
     * refreshed as a side effect.
     */
    private void updateLoginButtons() {
        loginBtn.setEnabled(false);
        userNameEmpty = TextUtils.isEmpty(userNameEditText.getText());
        if (!userNameEmpty && !TextUtils.isEmpty(passEditText.getText())) {
            loginBtn.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK from RegisterActivity, request code 1002, means the user is now logged in,
        // so this screen passes RESULT_OK up. Every other result is forwarded to the QQ SDK, which
        // reports through qqListener.
        if (requestCode == 1002 && RESULT_OK == resultCode) {
            setResult(RESULT_OK);
            finish();
        } else {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the soft keyboard before the normal back handling closes the screen.
        KeyboardUtils.hideKeyboard(this);
        super.onBackPressed();
    }
}
