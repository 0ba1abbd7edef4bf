/*
 * Drives the account-and-password login screen through the LoginAccountView it is given, and also
 * starts QQ and WeChat sign-in. Text edits arrive through setMobile and setPassword, which cache
 * the values and keep the login button and clear icons in step; setRemember then builds a request
 * from those cached values and submits it. Password, QQ and WeChat logins all end in the same
 * result handler, which either reports success to the view and LoginManager or shows the server's
 * message. Network calls run on the io scheduler, results return on the main thread, and each
 * Subscription is added to the inherited subscriptions collection.
 */
package com.selsavex.zixun.ui.login.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selsavex.auth.AuthManager;
import com.selsavex.core.RxBus;
import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.core.network.subscriber.NetworkSubscriber;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.api.account.login.LoginApi;
import com.selsavex.zixun.event.first.LoginSuccessEvent;
import com.selsavex.zixun.model.LoginEntity;
import com.selsavex.zixun.ui.register.RegisterActivity;
import com.selsavex.zixun.util.LoginManager;
import com.selsavex.zixun.util.QqLoginHelper;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class LoginByAccountPresenter extends BasePresenter<LoginApi, LoginAccountContract.LoginAccountView> {

    /**
     * Latest text from the account field. It is null until setMobile is first called, and it is
     * converted to a string when the login request is built.
     */
    private CharSequence mobile;
    private CharSequence password;
    /**
     * Starts false, matching the hidden password set by resetState, and is flipped by
     * togglePasswordVisibility.
     */
    private boolean passwordVisible;
    private boolean remember;

    /**
     * Assigned by loginByQq. handleQqResult forwards to it, so a QQ login must have been started
     * before that call.
     */
    private QqLoginHelper qqLoginHelper;

    LoginByAccountPresenter(LoginApi loginApi, LoginAccountContract.LoginAccountView loginAccountView) {
        super(loginApi, loginAccountView);
    }

    /**
     * Puts the view back in its idle state: both clear icons hidden, password hidden, login
     * disabled and auto-login ticked. The cached field values are left as they are.
     */
    public void resetState() {
        view.setClearAccountVisible(false);
        view.setClearPwdVisible(false);
        view.setPwdVisible(false);
        view.setLoginEnabled(false);
        view.setAutoLogin(true);
    }

    /**
     * Each edit re-checks the login button against both fields, then shows the clear icon only
     * while this field holds text.
     */
    public void setMobile(CharSequence mobile) {
        this.mobile = mobile;
        updateLoginButton();
        view.setClearAccountVisible(!TextUtils.isEmpty(this.mobile));
    }

    public void setPassword(CharSequence password) {
        this.password = password;
        updateLoginButton();
        view.setClearPwdVisible(!TextUtils.isEmpty(this.password));
    }

    public void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        view.setPwdVisible(passwordVisible);
    }

    /**
     * Both registration entries differ only in the mode number passed to
     * RegisterActivity.createIntent: 2 here and 1 in openRegister.
     */
    public void openRegisterByPhone() {
        Intent intent = RegisterActivity.createIntent(view.getContext(), 2, "");
        view.getContext().startActivity(intent);
    }

    /**
     * This also triggers the login. The flag is stored first so that buildLoginParams sends it as
     * 1 or 0, and then the password request starts. Mobile and password must already be non-null,
     * because both are converted to strings.
     */
    public void setRemember(boolean remember) {
        this.remember = remember;
        requestLogin(buildLoginParams());
    }

    public void openRegister() {
        Intent intent = RegisterActivity.createIntent(view.getContext(), 1, "");
        view.getContext().startActivity(intent);
    }

    /**
     * A new helper is created for each attempt and kept in the field so that the activity result
     * can reach it through handleQqResult. On success the returned auth map goes unchanged to the
     * third-party login; failure and cancel hide the progress and show a toast.
     */
    public void loginByQq() {
        qqLoginHelper = new QqLoginHelper();
        qqLoginHelper.login((Activity) view.getContext(), new QqLoginHelper.QqLoginListener() {
            @Override
            public void onSuccess(HashMap<String, Object> authHashMap) {
                requestThirdPartyLogin(authHashMap);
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
     * Parses the callback data as JSON and sends its "code" value, with td_type "Weixin", to the
     * third-party login endpoint. If parsing or the lookup throws, the exception is printed and no
     * request is made.
     */
    public void loginByWeChat() {
        AuthManager authManager = new AuthManager();
        authManager.setWechatAppId("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        authManager.loginWechat(view.getContext(), new AuthManager.AuthCallback() {
            @Override
            public void onResult(int statusCode, String data) {
                try {
                    JSONObject jsonObject = JSON.parseObject(data);
                    HashMap<String, Object> loginMap = new HashMap<>();
                    loginMap.put("code", jsonObject.getString("code"));
                    loginMap.put("td_type", "Weixin");
                    requestThirdPartyLogin(loginMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void postLoginSuccessEvent() {
        RxBus.getInstance().post(new LoginSuccessEvent());
    }

    /**
     * Closes through onLoginSuccess, the same view call used after a successful login.
     */
    public void close() {
        view.onLoginSuccess();
    }

    public void handleQqResult(int requestCode, int resultCode, Intent data) {
        qqLoginHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Progress is shown before subscribing. Passing true to observeOn delays errors, so a value
     * that was already emitted reaches onNext before any error is delivered.
     */
    private void requestLogin(HashMap<String, Object> parameters) {
        view.showProgress();
        Subscription subscription = model.requestAuth(parameters)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new NetworkSubscriber(view.getContext()) {
                    @Override
                    public void onNext(Object o) {
                        handleResult((LoginEntity) o);
                    }

                    // A null entity or a detached view returns here before any view call is made.
                    public void handleResult(final LoginEntity loginEntity) {
                        if (loginEntity == null || view == null) {
                            return;
                        }
                        view.hideProgress();
                        handleLoginResult(loginEntity);
                    }

                    @Override
                    public void handleError(Throwable e) {
                        super.handleError(e);
                        if (view != null) {
                            view.hideProgress();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Uses the same pipeline and handlers as requestLogin, but calls model.login with the QQ or
     * WeChat parameters.
     */
    private void requestThirdPartyLogin(HashMap<String, Object> parameters) {
        view.showProgress();
        Subscription subscription = model.login(parameters)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new NetworkSubscriber(view.getContext()) {
                    @Override
                    public void onNext(Object o) {
                        handleResult((LoginEntity) o);
                    }

                    public void handleResult(final LoginEntity loginEntity) {
                        if (loginEntity == null || view == null) {
                            return;
                        }
                        view.hideProgress();
                        handleLoginResult(loginEntity);
                    }

                    @Override
                    public void handleError(Throwable e) {
                        super.handleError(e);
                        if (view != null) {
                            view.hideProgress();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Builds three entries. For example, with remember false the map holds mobile, password and
     * remember=0.
     */
    private HashMap<String, Object> buildLoginParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", mobile.toString());
        map.put("password", password.toString());
        map.put("remember", remember ? 1 : 0);
        return map;
    }

    /**
     * Only status 200 counts as success: the view is told first, then LoginManager receives the
     * entity. Any other code shows the message supplied by the server.
     */
    private void handleLoginResult(LoginEntity data) {
        if (data.getStatusCode() == 200) {
            view.onLoginSuccess();
            LoginManager.getInstance().onLoginSuccess(data);
        } else {
            ToastUtils.show(data.getMessage());
        }
    }

    /**
     * TextUtils.isEmpty treats null as empty, so the button stays disabled until both fields hold
     * at least one character. For example, a set mobile with password "" gives false.
     */
    private void updateLoginButton() {
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
            view.setLoginEnabled(false);
        } else {
            view.setLoginEnabled(true);
        }
    }
}
