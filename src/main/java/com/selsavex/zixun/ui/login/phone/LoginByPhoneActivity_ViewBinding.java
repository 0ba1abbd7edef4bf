/*
 * Connects LoginByPhoneActivity's view fields and click methods to views in the layout. The
 * constructor looks up each required view by id, casts it into the matching activity field where
 * one exists, and attaches a debouncing click listener that calls the matching handler. unbind
 * reverses all of this. Views that carry only a click method are kept in private fields so that
 * unbind can remove their listeners.
 */
package com.selsavex.zixun.ui.login.phone;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class LoginByPhoneActivity_ViewBinding<T extends LoginByPhoneActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared last in unbind. A null value means the bindings have
     * already been released.
     */
    protected T target;
    private View getCodeView;
    private View loginButtonView;
    private View clearPhoneView;
    private View skipView;
    private View loginByAccountView;
    private View loginByQqView;
    private View loginByWeChatView;

    /**
     * Every lookup uses a required-view helper, which throws when the id is absent from source;
     * the quoted description names the field or method the view was wanted for. One local view
     * variable is reused for each id.
     */
    public LoginByPhoneActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mEtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mEtPhoneNumber'", EditText.class);
        target.mEtVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'mEtVerificationCode'", EditText.class);
        // Looked up once as a plain View so that it can be stored both as the typed field and as
        // the click target kept for unbind.
        View view = Utils.findRequiredView(source, R.id.tv_get_verification_code, "field 'mTvGetVerificationCode' and method 'clickGetVerificationCode'");
        target.mTvGetVerificationCode = Utils.castView(view, R.id.tv_get_verification_code, "field 'mTvGetVerificationCode'", TextView.class);
        getCodeView = view;
        // The debouncing listener filters rapid repeat clicks, so a fast double tap does not run
        // the handler twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickGetVerificationCode();
            }
        });
        target.mCbAutoLogin = Utils.findRequiredViewAsType(source, R.id.cb_auto_login, "field 'mCbAutoLogin'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'clickLogin'");
        target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
        loginButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_clear_phone_number, "field 'mIvClearPhoneNumber' and method 'clickClearPhoneNumber'");
        target.mIvClearPhoneNumber = Utils.castView(view, R.id.iv_clear_phone_number, "field 'mIvClearPhoneNumber'", ImageView.class);
        clearPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickClearPhoneNumber();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_toolbar_skip, "field 'mTvToolbarSkip' and method 'clickSkip'");
        target.mTvToolbarSkip = Utils.castView(view, R.id.tv_toolbar_skip, "field 'mTvToolbarSkip'", TextView.class);
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSkip();
            }
        });
        // This view has no field on the activity. Only its click handler is bound, and the
        // reference is kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_login_by_account, "method 'clickLoginByAccount'");
        loginByAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLoginByAccount();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_login_by_qq, "method 'clickLoginByQQ'");
        loginByQqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLoginByQQ();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_login_by_wechat, "method 'clickLoginByWeChat'");
        loginByWeChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLoginByWeChat();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails at once instead of working on references that were already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Activity fields are cleared first so the activity no longer holds the views. Each
        // listener is then removed and its reference dropped.
        target.mEtPhoneNumber = null;
        target.mEtVerificationCode = null;
        target.mTvGetVerificationCode = null;
        target.mCbAutoLogin = null;
        target.mBtnLogin = null;
        target.mIvClearPhoneNumber = null;
        target.mTvToolbarSkip = null;

        getCodeView.setOnClickListener(null);
        getCodeView = null;
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
        clearPhoneView.setOnClickListener(null);
        clearPhoneView = null;
        skipView.setOnClickListener(null);
        skipView = null;
        loginByAccountView.setOnClickListener(null);
        loginByAccountView = null;
        loginByQqView.setOnClickListener(null);
        loginByQqView = null;
        loginByWeChatView.setOnClickListener(null);
        loginByWeChatView = null;

        // Cleared last so that the guard at the top catches any later call.
        this.target = null;
    }
}
