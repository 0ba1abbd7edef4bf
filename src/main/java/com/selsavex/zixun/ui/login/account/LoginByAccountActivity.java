/*
 * Hosts login with account and password, plus QQ and WeChat entry points. Every keystroke in the
 * two fields and most clicks go to LoginByAccountPresenter. The presenter answers through the
 * LoginAccountView methods, which change button state, icons and password masking. initListeners
 * creates the presenter, so it must run before any forwarded event arrives. A LoginEvent on RxBus
 * and QQ activity results are relayed to the presenter as well.
 */
package com.selsavex.zixun.ui.login.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.api.account.login.LoginApi;
import com.selsavex.zixun.event.login.LoginEvent;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.util.KeyboardUtils;

import rx.functions.Action1;
import rx.Subscription;

public class LoginByAccountActivity extends BaseActivity implements LoginAccountContract.LoginAccountView {
    @BindView(R.id.et_account)
    EditText mEtAccount;
    @BindView(R.id.iv_clear_account)
    ImageView mIvClearAccount;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.iv_clear_pwd)
    ImageView mIvClearPwd;
    @BindView(R.id.iv_pwd_show_hide)
    ImageView mIvPwdShowHide;
    @BindView(R.id.cb_auto_login)
    CheckBox mCbAutoLogin;
    @BindView(R.id.btn_login)
    Button mBtnLogin;

    @BindView(R.id.tv_toolbar_skip)
    TextView mTvToolbarSkip;

    private LoginByAccountPresenter mPresenter;

    /**
     * The flag travels under intent.extra.IS_FROM_LAUNCH and later decides whether the toolbar
     * reads skip or close. When the context is an activity, the popup transition is set on that
     * caller.
     */
    public static Intent newIntent(Context context, boolean isFromLaunch) {
        Intent intent = new Intent(context, LoginByAccountActivity.class);
        intent.putExtra("intent.extra.IS_FROM_LAUNCH", isFromLaunch);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.popup_enter, R.anim.popup_out);
        }
        return intent;
    }

    @OnClick(R.id.iv_clear_account)
    public void clickClearAccount() {
        mEtAccount.setText("");
    }

    @OnClick(R.id.iv_clear_pwd)
    public void clickClearPwd() {
        mEtPwd.setText("");
    }

    @OnClick(R.id.iv_pwd_show_hide)
    public void clickPwdShowHide() {
        mPresenter.togglePasswordVisibility();
    }

    @OnClick(R.id.tv_forget_pwd)
    public void clickForgetPwd() {
        mPresenter.openRegisterByPhone();
    }

    /**
     * Tapping login only records the auto-login checkbox with the presenter through setRemember.
     * The presenter has already received the account and password from the text watchers.
     */
    @OnClick(R.id.btn_login)
    public void clickLogin() {
        tracker.trackButtonClick("login_login");
        mPresenter.setRemember(mCbAutoLogin.isChecked());
    }

    @OnClick(R.id.tv_register)
    public void clickRegister() {
        tracker.trackButtonClick("login_register");
        mPresenter.openRegister();
    }

    /**
     * Finishing returns to whichever screen started this one.
     */
    @OnClick(R.id.tv_login_by_phone)
    public void clickByphone() {
        finish();
    }

    @OnClick(R.id.iv_login_by_qq)
    public void clickLoginByQQ() {
        tracker.trackButtonClick("login_qq");
        mPresenter.loginByQq();
    }

    @OnClick(R.id.iv_login_by_wechat)
    public void clickLoginByWeChat() {
        tracker.trackButtonClick("login_wx");
        mPresenter.loginByWeChat();
    }

    @OnClick({R.id.tv_toolbar_skip})
    public void clickSkip() {
        mPresenter.close();
    }

    @Override
    protected void initViews() {
        // The watchers read mPresenter only when text changes. They therefore need initListeners
        // to have run before the first edit, not before initViews.
        mEtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPresenter.setMobile(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPresenter.setPassword(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected Subscription createSubscription() {
        // Events are observed on the main thread so the presenter may touch views; every other
        // event type passes through unused.
        return RxBus.getInstance().toObservable()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof LoginEvent) {
                            mPresenter.postLoginSuccessEvent();
                        }
                    }
                })
                .subscribe();
    }

    @Override
    protected void initListeners() {
        mPresenter = new LoginByAccountPresenter(LoginApi.getInstance(), this);
        // A missing extra defaults to false, which labels the toolbar button close. Both labels
        // lead to clickSkip and then to presenter.close.
        boolean isFromLaunch = getIntent().getBooleanExtra("intent.extra.IS_FROM_LAUNCH", false);
        mPresenter.resetState();
        if (isFromLaunch) {
            mTvToolbarSkip.setText(R.string.skip);
        } else {
            mTvToolbarSkip.setText(R.string.close);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_by_account;
    }

    @Override
    public void setLoginEnabled(boolean enabled) {
        mBtnLogin.setEnabled(enabled);
    }

    @Override
    public void setClearAccountVisible(boolean visible) {
        mIvClearAccount.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setClearPwdVisible(boolean visible) {
        mIvClearPwd.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Visible shows plain text through HideReturnsTransformationMethod, with the hide icon. Hidden
     * masks the text with PasswordTransformationMethod and shows the show icon. The icon therefore
     * always names the opposite state.
     */
    @Override
    public void setPwdVisible(boolean visible) {
        if (visible) {
            mIvPwdShowHide.setBackgroundResource(R.drawable.login_pwd_hide);
            mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mIvPwdShowHide.setBackgroundResource(R.drawable.login_pwd_show);
            mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public void setAutoLogin(boolean checked) {
        mCbAutoLogin.setChecked(checked);
    }

    /**
     * Hides the soft keyboard before finishing so it does not stay open over the screen beneath.
     */
    @Override
    public void onLoginSuccess() {
        KeyboardUtils.hideKeyboard(this);
        finish();
    }

    /**
     * Sets RESULT_OK with extra_state 200 but does not finish. The caller sees the result once the
     * activity closes, for example through onLoginSuccess.
     */
    @Override
    public void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("extra_state", 200);
        setResult(RESULT_OK, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with request code 11101 go to handleQqResult. Cancelled results
        // and any other code are dropped after super has handled them.
        if (resultCode == RESULT_OK) {
            if (requestCode == 11101) {
                mPresenter.handleQqResult(requestCode, resultCode, data);
            }
        }
    }
}
