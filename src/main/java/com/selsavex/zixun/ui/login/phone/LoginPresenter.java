/*
 * Drives a phone-number login screen: the view reports typed phone and code through setPhone and
 * setCode, and the presenter enables the login and send buttons to match. A send request first
 * checks the number's format, then asks the model for an SMS code and reacts to the reply by
 * starting the countdown or, for some status codes, showing an image captcha whose id and typed
 * answer ride along on the next send. Phone login, QQ login and WeChat login all build a parameter
 * map and end in loginWithParams, which runs the model call on an IO thread and handles the reply
 * on the main thread. Every network subscription goes into the base presenter's subscriptions, and
 * navigateAfterLogin picks the next screen once login has finished.
 */
package com.selsavex.zixun.ui.login.phone;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selsavex.auth.AuthManager;
import com.selsavex.core.RxBus;
import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.core.network.subscriber.NetworkSubscriber;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.R;
import com.selsavex.zixun.api.account.verify.VerifyCodeApi;
import com.selsavex.zixun.event.login.LoginEvent;
import com.selsavex.zixun.model.AdEntity;
import com.selsavex.zixun.model.LoginEntity;
import com.selsavex.zixun.model.VerifyCodeEntity;
import com.selsavex.zixun.ui.AdPageActivity;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.login.account.LoginByAccountActivity;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.LoginManager;
import com.selsavex.zixun.util.QqLoginHelper;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter<VerifyCodeApi, LoginByPhoneContract.LoginByPhoneView> {

    private CharSequence phone;
    private CharSequence code;
    /**
     * True once the server accepted a send request; while true, setPhone leaves the send button
     * alone so the countdown keeps control of it, until refreshSendButton clears the flag.
     */
    private boolean codeSent;
    /**
     * Set by the first well-formed send request and never cleared in this class, so from then on
     * the send button reads as resend.
     */
    private boolean resendMode;
    /**
     * Captcha id from the server reply; together with the user's typed answer it is added to the
     * next verify request only when non-empty, and both are reset to "" after a send succeeds or
     * fails.
     */
    private String captchaId;
    private String captcha;
    private boolean needLaunchHome;
    /**
     * Created only in startThirdPartyLogin; onActivityResult forwards to it, so that call depends
     * on a QQ login having been started first.
     */
    private QqLoginHelper thirdPartyAuth;
    private boolean remember;

    LoginPresenter(VerifyCodeApi model, LoginByPhoneContract.LoginByPhoneView view) {
        super(model, view);
    }

    /**
     * Broadcasts a LoginEvent on the shared RxBus so that subscribers elsewhere can react to the
     * login.
     */
    public void notifyLoginEvent() {
        RxBus.getInstance().post(new LoginEvent());
    }

    /**
     * Puts the screen back in its starting state: login disabled, clear button hidden and the send
     * button disabled with its current label.
     */
    public void resetVerifyState() {
        view.setAutoLogin(true);
        view.setLoginEnabled(false);
        view.setClearButtonVisible(false);
        view.setVerificationButton(getSendButtonText(), false);
    }

    /**
     * buildLoginParams calls toString on both phone and code, so setPhone and setCode must have
     * been called before this.
     */
    public void setRememberAndLogin(boolean remember) {
        this.remember = remember;
        loginWithParams(buildLoginParams());
    }

    /**
     * A status of 200 finishes the login through LoginManager; 802 shows the fixed input-error
     * text with an error icon; any other status shows the server's own message.
     */
    private void handleLoginResult(LoginEntity loginEntity) {
        if (loginEntity.getStatusCode() == 200) {
            view.setResultOk();
            view.hideKeyboard();
            LoginManager.getInstance().onLoginSuccess(loginEntity);
        } else if (loginEntity.getStatusCode() == 802) {
            ToastUtils.show(MyApp.getAppContext().getString(R.string.input_error),
                    ContextCompat.getDrawable(MyApp.getAppContext(), R.drawable.ic_verify_code_error));
        } else {
            ToastUtils.show(loginEntity.getMessage());
        }
    }

    /**
     * Request code 1000 identifies the account-login result; needLaunchHome is passed on so that
     * screen can decide about opening home in the same way.
     */
    public void startAccountLogin() {
        ((Activity) view.getContext()).startActivityForResult(LoginByAccountActivity.newIntent(view.getContext(), needLaunchHome), 1000);
    }

    /**
     * The QQ helper supplies a ready-made parameter map on success; on failure or cancel the
     * progress indicator is hidden and a short Chinese toast is shown ("login failed" /
     * "authorization cancelled").
     */
    public void startThirdPartyLogin() {
        thirdPartyAuth = new QqLoginHelper();
        thirdPartyAuth.login((Activity) view.getContext(), new QqLoginHelper.QqLoginListener() {
            @Override
            public void onSuccess(HashMap<String, Object> loginParams) {
                loginWithParams(loginParams);
            }

            @Override
            public void onFailure() {
                view.hideProgress();
                ToastUtils.show("登录失败");
            }

            @Override
            public void onCancel() {
                view.hideProgress();
                ToastUtils.show("授权取消");
            }
        });
    }

    /**
     * The callback's status is not checked; the result data is read as JSON and its "code" value
     * is sent with td_type "Weixin". If parsing throws, the stack trace is printed and no login
     * request is made.
     */
    public void startWechatLogin() {
        final AuthManager authManager = new AuthManager();
        authManager.setWechatAppId("YOUR_WECHAT_APP_ID",
                "YOUR_WECHAT_APP_SECRET");
        authManager.loginWechat(view.getContext(), new AuthManager.AuthCallback() {
            @Override
            public void onResult(int status, String data) {
                try {
                    JSONObject jsonObject = JSON.parseObject(data);
                    HashMap<String, Object> loginParams = new HashMap<>();
                    loginParams.put("code", jsonObject.getString("code"));
                    loginParams.put("td_type", "Weixin");
                    loginWithParams(loginParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called on each change to the phone field; it refreshes the login button and the clear
     * button, and the send button too unless a code has already been sent.
     */
    public void setPhone(CharSequence cs) {
        phone = cs;
        updateLoginButton();
        view.setClearButtonVisible(!TextUtils.isEmpty(phone));
        if (!codeSent) {
            view.setVerificationButton(getSendButtonText(), !TextUtils.isEmpty(phone));
        }
    }

    private String getSendButtonText() {
        return resendMode
                ? MyApp.getAppContext().getString(R.string.resend)
                : MyApp.getAppContext().getString(R.string.login_send_text);
    }

    public void setCode(CharSequence cs) {
        code = cs;
        updateLoginButton();
    }

    /**
     * The pattern accepts 11 digits that start with 1, have 3, 4, 5, 7 or 8 as the second digit
     * and any digit after that: "13812345678" passes, while "12812345678" fails at the second
     * digit and only gets the toast.
     */
    public void requestVerifyCode() {
        if (!TextUtils.isEmpty(phone) && phone.toString().matches("^1([37584][0-9])\\d{8}$")) {
            // Set before the request returns, so the label changes to resend even if this request
            // fails.
            resendMode = true;
            view.showProgress();
            // observeOn with delayError true delivers an error only after any pending onNext on
            // the main thread.
            Subscription s = model.getVerifyCode(buildVerifyParams())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread(), true)
                    .subscribe(new NetworkSubscriber(view.getContext()) {
                        @Override
                        public void onNext(Object o) {
                            handleResult((VerifyCodeEntity) o);
                        }

                        public void handleResult(VerifyCodeEntity verifyCodeEntity) {
                            // A null entity or a view that is already null skips all handling, and
                            // the progress indicator is left as it is.
                            if (verifyCodeEntity != null && view != null) {
                                view.hideProgress();
                                handleVerifyCodeResult(verifyCodeEntity);
                            }
                        }

                        @Override
                        public void handleError(Throwable throwable) {
                            super.handleError(throwable);
                            if (view != null) {
                                view.hideProgress();
                            }
                        }
                    });
            subscriptions.add(s);
        } else {
            view.showToast("请输入正确的手机号", null);
        }
    }

    /**
     * Status 700 to 703 means the server wants an image captcha; if the reply has no usable
     * captcha it is treated like an error, otherwise the dialog is shown and the countdown is not
     * started.
     */
    private void handleVerifyCodeResult(VerifyCodeEntity verifyCodeEntity) {
        if (verifyCodeEntity.getStatusCode() == 200) {
            codeSent = true;
            // Clearing the captcha fields stops a used captcha from being sent again with the next
            // request.
            captcha = captchaId = "";
            view.dismissCaptchaDialog();
            view.showToast(verifyCodeEntity.getMessage(),
                    ContextCompat.getDrawable(MyApp.getAppContext(), R.drawable.ic_send_sucess));
            view.startCountDown();
        } else if (verifyCodeEntity.getStatusCode() == 701 || verifyCodeEntity.getStatusCode() == 702
                || verifyCodeEntity.getStatusCode() == 703 || verifyCodeEntity.getStatusCode() == 700) {
            // These codes come with an image captcha that must be solved before resending
            if (verifyCodeEntity.getCaptchaResult() == null
                    || TextUtils.isEmpty(verifyCodeEntity.getCaptchaResult().getCaptcha())
                    || TextUtils.isEmpty(verifyCodeEntity.getCaptchaResult().getCaptchaId())) {
                view.startCountDown();
                handleVerifyError(verifyCodeEntity.getMessage());
            } else {
                // Only the id is stored here; the typed answer arrives later through setCaptcha,
                // and a further requestVerifyCode sends both.
                captchaId = verifyCodeEntity.getCaptchaResult().getCaptchaId();
                view.showCaptchaDialog(verifyCodeEntity.getCaptchaResult().getCaptcha(),
                        verifyCodeEntity.getMessage());
            }
        } else {
            handleVerifyError(verifyCodeEntity.getMessage());
        }
    }

    /**
     * Resets the captcha state and starts the countdown even though no code was sent, then toasts
     * the server message.
     */
    private void handleVerifyError(String error) {
        captcha = captchaId = "";
        view.startCountDown();
        ToastUtils.show(error);
    }

    /**
     * Clearing codeSent lets setPhone manage the send button again; the button is enabled only
     * when a phone number is present.
     */
    public void refreshSendButton() {
        codeSent = false;
        if (view != null) {
            view.setVerificationButton(getSendButtonText(), !TextUtils.isEmpty(phone));
        }
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    /**
     * Fetches a fresh captcha with null parameters; the dialog opens only on status 200 with a
     * non-empty captcha id, and anything else just toasts the message.
     */
    public void requestCaptcha() {
        view.showProgress();
        Subscription s = model.getVerifyCodeDefault(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new NetworkSubscriber(view.getContext()) {
                    @Override
                    public void onNext(Object o) {
                        handleResult((VerifyCodeEntity) o);
                    }

                    public void handleResult(VerifyCodeEntity verifyCodeEntity) {
                        if (verifyCodeEntity != null && view != null) {
                            view.hideProgress();
                            if (verifyCodeEntity.getStatusCode() == 200
                                    && !TextUtils.isEmpty(verifyCodeEntity.getCaptchaResult().getCaptchaId())) {
                                captchaId = verifyCodeEntity.getCaptchaResult().getCaptchaId();
                                view.showCaptchaDialog(verifyCodeEntity.getCaptchaResult().getCaptcha(),
                                        verifyCodeEntity.getMessage());
                            } else {
                                ToastUtils.show(verifyCodeEntity.getMessage());
                            }
                        }
                    }

                    @Override
                    public void handleError(Throwable throwable) {
                        super.handleError(throwable);
                        if (view != null) {
                            view.hideProgress();
                        }
                    }
                });
        subscriptions.add(s);
    }

    /**
     * With needLaunchHome set, the home page opens when there is no ad item or it has no image
     * URL; it also opens when the round type is not 1 and DataManager.getBoolean returns true for
     * the ad id; otherwise the ad page opens. For example, round type 1 with an image URL always
     * shows the ad. The view is closed in every case.
     */
    public void navigateAfterLogin() {
        if (needLaunchHome) {
            view.onSkipLoginIgnored();
            AdEntity.AdItem adItem = DataManager.getAdItem(view.getContext());
            Intent intent = (adItem == null || TextUtils.isEmpty(adItem.getImageUrl())) ? HomeActivity.newIntent(view.getContext())
                    : (adItem.getRoundType() != 1 && DataManager.getBoolean(adItem.getId())) ? HomeActivity.newIntent(view.getContext())
                    : AdPageActivity.createIntent(view.getContext(), adItem.getAddress(), adItem.getId());
            view.getContext().startActivity(intent);
        }
        view.close();
    }

    public void setNeedLaunchHome(boolean needLaunchHome) {
        this.needLaunchHome = needLaunchHome;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        thirdPartyAuth.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Login is enabled only while both fields are non-empty; an empty or null field disables it.
     */
    private void updateLoginButton() {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phone)) {
            view.setLoginEnabled(false);
        } else {
            view.setLoginEnabled(true);
        }
    }

    /**
     * For example, with phone 13812345678 and no captcha the map holds only mobile; after a
     * captcha round it also holds captcha_id and captcha.
     */
    private HashMap<String, Object> buildVerifyParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phone.toString());
        if (!TextUtils.isEmpty(captchaId)) {
            params.put("captcha_id", captchaId);
        }
        if (!TextUtils.isEmpty(captcha)) {
            params.put("captcha", captcha);
        }
        return params;
    }

    /**
     * remember is sent as the integer 1 or 0, and td_type "ZXTT" marks this as a phone and
     * SMS-code login.
     */
    private HashMap<String, Object> buildLoginParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("td_type", "ZXTT");
        params.put("mobile", phone.toString());
        params.put("verification_code", code.toString());
        params.put("remember", remember ? 1 : 0);
        return params;
    }

    /**
     * Shared by phone, QQ and WeChat login; only the parameter map differs, and handleLoginResult
     * interprets every reply.
     */
    private void loginWithParams(final HashMap<String, Object> params) {
        view.showProgress();
        Subscription s = model.login(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new NetworkSubscriber(view.getContext()) {
                    @Override
                    public void onNext(Object o) {
                        handleResult((LoginEntity) o);
                    }

                    public void handleResult(LoginEntity loginEntity) {
                        if (loginEntity != null && view != null) {
                            view.hideProgress();
                            handleLoginResult(loginEntity);
                        }
                    }

                    @Override
                    public void handleError(Throwable throwable) {
                        super.handleError(throwable);
                        if (view != null) {
                            view.hideProgress();
                        }
                    }
                });
        subscriptions.add(s);
    }
}
