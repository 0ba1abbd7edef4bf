/*
 * Attaches LoginByAccountActivity to its layout. The constructor finds each required view under
 * source, stores eight of them in the activity's fields, and wires ten clickable views to the
 * matching click methods through debouncing listeners. The views that carry listeners are also
 * kept here so unbind can detach them. After that the instance is spent, and a second unbind
 * throws.
 */
package com.selsavex.zixun.ui.login.account;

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

public class LoginByAccountActivity_ViewBinding<T extends LoginByAccountActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks that the bindings are gone.
   */
  protected T target;

  /**
   * Each of these ten fields keeps a view that has a listener, including views the activity never
   * stores, such as forgot-password and the social login icons.
   */
  private View viewIvClearAccount;

  private View viewTvForgetPwd;

  private View viewIvClearPwd;

  private View viewIvPwdShowHide;

  private View viewBtnLogin;

  private View viewTvToolbarSkip;

  private View viewTvLoginByPhone;

  private View viewTvRegister;

  private View viewIvLoginByQq;

  private View viewIvLoginByWechat;

  public LoginByAccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", EditText.class);
    // A view that is both a field and a click target is found once, then cast. The description
    // names both uses, so a missing view or a wrong type reports both.
    view = Utils.findRequiredView(source, R.id.iv_clear_account, "field 'mIvClearAccount' and method 'clickClearAccount'");
    target.mIvClearAccount = Utils.castView(view, R.id.iv_clear_account, "field 'mIvClearAccount'", ImageView.class);
    viewIvClearAccount = view;
    // The listener captures target and keeps the activity reachable until unbind clears it.
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClearAccount();
      }
    });
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_pwd, "field 'mIvClearPwd' and method 'clickClearPwd'");
    target.mIvClearPwd = Utils.castView(view, R.id.iv_clear_pwd, "field 'mIvClearPwd'", ImageView.class);
    viewIvClearPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClearPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pwd_show_hide, "field 'mIvPwdShowHide' and method 'clickPwdShowHide'");
    target.mIvPwdShowHide = Utils.castView(view, R.id.iv_pwd_show_hide, "field 'mIvPwdShowHide'", ImageView.class);
    viewIvPwdShowHide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPwdShowHide();
      }
    });
    target.mCbAutoLogin = Utils.findRequiredViewAsType(source, R.id.cb_auto_login, "field 'mCbAutoLogin'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'clickLogin'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_toolbar_skip, "field 'mTvToolbarSkip' and method 'clickSkip'");
    target.mTvToolbarSkip = Utils.castView(view, R.id.tv_toolbar_skip, "field 'mTvToolbarSkip'", TextView.class);
    viewTvToolbarSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSkip();
      }
    });
    // From here on the views are only click targets: no activity field receives them, only the
    // reference kept for cleanup.
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'clickForgetPwd'");
    viewTvForgetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickForgetPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'clickRegister'");
    viewTvRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_by_phone, "method 'clickByphone'");
    viewTvLoginByPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickByphone();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_by_qq, "method 'clickLoginByQQ'");
    viewIvLoginByQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLoginByQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_by_wechat, "method 'clickLoginByWeChat'");
    viewIvLoginByWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLoginByWeChat();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Without this check, a repeat call would fail further down on the already-nulled view
    // references; here it fails with a clear message instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields only drops references; the views themselves stay in the layout.
    target.mEtAccount = null;
    target.mIvClearAccount = null;
    target.mEtPwd = null;
    target.mIvClearPwd = null;
    target.mIvPwdShowHide = null;
    target.mCbAutoLogin = null;
    target.mBtnLogin = null;
    target.mTvToolbarSkip = null;

    // Removing each listener breaks the link from the view back to the activity that the anonymous
    // listeners hold; the order among the ten does not matter.
    viewIvClearAccount.setOnClickListener(null);
    viewIvClearAccount = null;
    viewTvForgetPwd.setOnClickListener(null);
    viewTvForgetPwd = null;
    viewIvClearPwd.setOnClickListener(null);
    viewIvClearPwd = null;
    viewIvPwdShowHide.setOnClickListener(null);
    viewIvPwdShowHide = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewTvToolbarSkip.setOnClickListener(null);
    viewTvToolbarSkip = null;
    viewTvRegister.setOnClickListener(null);
    viewTvRegister = null;
    viewTvLoginByPhone.setOnClickListener(null);
    viewTvLoginByPhone = null;
    viewIvLoginByQq.setOnClickListener(null);
    viewIvLoginByQq = null;
    viewIvLoginByWechat.setOnClickListener(null);
    viewIvLoginByWechat = null;

    // Cleared last, which makes this binding refuse any further unbind.
    this.target = null;
  }
}
