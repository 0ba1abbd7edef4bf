/*
 * Phone-number login screen that implements the view side of LoginByPhoneContract and leaves
 * decisions to a LoginPresenter. Clicks and text edits are forwarded to the presenter, which calls
 * back into the view methods here to toggle buttons, start the 60-second resend countdown, show or
 * update the captcha dialog and set the result. A subscription to RxBus lets any of three login
 * event types trigger the presenter's post-login navigation. A launch flag in the starting Intent
 * decides whether the toolbar action reads skip or close, and the flag is also handed to the
 * presenter.
 */
package com.selsavex.zixun.ui.login.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.core.RxBus;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.api.account.verify.VerifyCodeApi;
import com.selsavex.zixun.event.first.LoginSuccessEvent;
import com.selsavex.zixun.event.login.LoginEvent;
import com.selsavex.zixun.event.user.UserLoginEvent;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.dialog.login.CaptchaDialog;
import com.selsavex.zixun.util.KeyboardUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LoginByPhoneActivity extends BaseActivity implements LoginByPhoneContract.LoginByPhoneView {

    /**
     * Default entry for opening from inside the app. The launch flag is false, so the toolbar
     * shows close.
     */
    public static Intent createIntent(Context context) {
        return createIntentFromLaunch(context, false);
    }

    /**
     * The flag is stored under the same extra key that initListeners reads back. When the context
     * is an Activity, its pending transition is overridden with the popup animations.
     */
    public static Intent createIntentFromLaunch(Context context, boolean isFromLaunch) {
        Intent intent = new Intent(context, LoginByPhoneActivity.class);
        intent.putExtra("intent.extra.IS_FROM_LAUNCH", isFromLaunch);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.popup_enter, R.anim.popup_out);
        }
        return intent;
    }

    @BindView(R.id.et_phone_number)
    EditText mEtPhoneNumber;
    @BindView(R.id.et_verification_code)
    EditText mEtVerificationCode;
    @BindView(R.id.tv_get_verification_code)
    TextView mTvGetVerificationCode;
    @BindView(R.id.cb_auto_login)
    CheckBox mCbAutoLogin;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.iv_clear_phone_number)
    ImageView mIvClearPhoneNumber;
    @BindView(R.id.tv_toolbar_skip)
    TextView mTvToolbarSkip;

    /**
     * Created in initListeners. The text watchers, click handlers, timer and event subscription
     * all call through it.
     */
    private LoginPresenter presenter;

    /**
     * Built on the first showCaptchaDialog call and reused afterwards, so its listener is attached
     * only once.
     */
    private CaptchaDialog captchaDialog;

    @OnClick(R.id.tv_get_verification_code)
    public void clickGetVerificationCode() {
        presenter.requestVerifyCode();
    }

    @OnClick(R.id.iv_clear_phone_number)
    public void clickClearPhoneNumber() {
        mEtPhoneNumber.setText("");
    }

    @OnClick(R.id.btn_login)
    public void clickLogin() {
        tracker.trackButtonClick("login_login");
        // The checkbox state is read at click time and passed to the presenter along with the
        // login request.
        presenter.setRememberAndLogin(mCbAutoLogin.isChecked());
    }

    @OnClick(R.id.tv_login_by_account)
    public void clickLoginByAccount() {
        tracker.trackButtonClick("login_qeeka");
        presenter.startAccountLogin();
    }

    @OnClick(R.id.tv_toolbar_skip)
    public void clickSkip() {
        presenter.notifyLoginEvent();
    }

    @OnClick(R.id.iv_login_by_qq)
    public void clickLoginByQQ() {
        tracker.trackButtonClick("login_qq");
        presenter.startThirdPartyLogin();
    }

    @OnClick(R.id.iv_login_by_wechat)
    public void clickLoginByWeChat() {
        tracker.trackButtonClick("login_wx");
        presenter.startWechatLogin();
    }

    @Override
    protected Subscription createSubscription() {
        return RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof LoginSuccessEvent || o instanceof UserLoginEvent || o instanceof LoginEvent) {
                            presenter.navigateAfterLogin();
                        }
                    }
                })
                .subscribe();
    }

    @Override
    protected void initViews() {
        // Each change passes the full current text to the presenter. The watchers look up
        // presenter only when text changes, so it just has to be assigned before the first edit.
        mEtPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.setPhone(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.setCode(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initListeners() {
        // The presenter is built here, before the launch flag and the reset of the verify state
        // are applied to it.
        presenter = new LoginPresenter(VerifyCodeApi.getInstance(), this);

        boolean isFromLaunch = getIntent().getBooleanExtra("intent.extra.IS_FROM_LAUNCH", false);
        presenter.setNeedLaunchHome(isFromLaunch);
        presenter.resetVerifyState();

        if (isFromLaunch) {
            mTvToolbarSkip.setText(R.string.skip);
        } else {
            mTvToolbarSkip.setText(R.string.close);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_by_phone;
    }

    @Override
    public void close() {
        KeyboardUtils.hideKeyboard(this);
        finish();
    }

    /**
     * Counts down 60 seconds in one-second ticks. Each tick shows whole seconds left, and integer
     * division truncates: 42,700 ms shows 42. The null check covers a tick that arrives after
     * unbind has cleared the field. onFinish hands the send button back to the presenter.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            String text = getResources().getString(R.string.login_captcha_counting, (int) (millisUntilFinished / 1000));
            if (mTvGetVerificationCode != null) {
                mTvGetVerificationCode.setText(text);
            }
        }

        @Override
        public void onFinish() {
            presenter.refreshSendButton();
        }
    };

    @Override
    protected void onDestroy() {
        // The timer is cancelled, and onFinish is then called by hand so that the presenter still
        // refreshes the send button. Setting the field to null keeps this block from running
        // twice.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void setAutoLogin(boolean autoLogin) {
        mCbAutoLogin.setChecked(autoLogin);
    }

    @Override
    public void setLoginEnabled(boolean loginEnabled) {
        mBtnLogin.setEnabled(loginEnabled);
    }

    @Override
    public void setClearButtonVisible(boolean visible) {
        mIvClearPhoneNumber.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVerificationButton(String text, boolean isEnabled) {
        // Guards against the field having been cleared by unbind.
        if (mTvGetVerificationCode != null) {
            mTvGetVerificationCode.setText(text);
            mTvGetVerificationCode.setEnabled(isEnabled);
        }
    }

    @Override
    public void startCountDown() {
        // Disables the button before starting the timer, so it stays unpressable until onFinish
        // asks the presenter to refresh it.
        if (mTvGetVerificationCode != null) {
            mTvGetVerificationCode.setEnabled(false);
            countDownTimer.start();
        }
    }

    @Override
    public void showToast(String text, Drawable drawable) {
        ToastUtils.show(text, drawable);
    }

    @Override
    public void showCaptchaDialog(String src, String message) {
        if (captchaDialog == null) {
            captchaDialog = CaptchaDialog.newInstance(src, message);
            captchaDialog.setListener(new CaptchaDialog.CaptchaListener() {
                @Override
                public void onSubmit(String captchaText) {
                    // The captcha is stored before the code request so that the request can carry
                    // it.
                    presenter.setCaptcha(captchaText);
                    presenter.requestVerifyCode();
                }

                @Override
                public void onRefresh() {
                    presenter.requestCaptcha();
                }
            });
        }
        // If the dialog is already showing, the new image string and message are applied in place;
        // otherwise the dialog is shown.
        if (captchaDialog.isDialogShowing()) {
            captchaDialog.setBitmapStr(src);
            captchaDialog.setDialogContent(message);
        } else {
            showDialog(captchaDialog);
        }
    }

    @Override
    public void dismissCaptchaDialog() {
        if (captchaDialog != null) {
            captchaDialog.dismissSafely();
        }
    }

    @Override
    public void hideKeyboard() {
        // Uses whichever view currently has focus. getCurrentFocus returns null when no view has
        // focus.
        KeyboardUtils.hideKeyboardForView(getCurrentFocus());
    }

    @Override
    public void onSkipLoginIgnored() {
        if (tracker != null) {
            tracker.trackButtonClick("login_ignore");
        }
    }

    @Override
    public void setResultOk() {
        setResult(RESULT_OK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK stop here, including those for request 11101, so the
        // presenter only receives OK results.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // For request 1000 the screen closes on any OK result. It passes RESULT_OK on to its
            // own caller only when extra_state is 200: a value of 500, or a missing extra read as
            // 0, closes the screen with no result set.
            case 1000:
                if (data != null) {
                    int result = data.getIntExtra("extra_state", 0);
                    if (result == 200) {
                        setResult(RESULT_OK);
                    }
                }
                close();
                break;
            // Forwarded to the presenter with the original codes. Any other request code falls
            // through the switch and nothing happens.
            case 11101:
                presenter.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
