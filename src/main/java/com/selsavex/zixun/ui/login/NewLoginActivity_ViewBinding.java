/*
 * Binds the login screen's views into fields of a NewLoginActivity and wires their clicks to its
 * methods, then undoes all of it on unbind. The constructor looks up each view by id in the source
 * view, assigns it to the target, and attaches debounced click listeners. The six views that get
 * listeners are also kept in private fields. unbind() must come after construction and only once:
 * it nulls the target's fields, detaches every listener, and drops its own reference to the
 * target.
 */
package com.selsavex.zixun.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.VerifyCodeView;

/**
 * The type parameter lets a subclass of NewLoginActivity reuse this binding, since the target
 * fields are written through T.
 */
public class NewLoginActivity_ViewBinding<T extends NewLoginActivity> implements Unbinder {
  protected T target;

  /**
   * These six fields exist only so unbind() can reach the views that got listeners, including the
   * two social sign-in views that have no target field.
   */
  private View loginTextView;

  private View quickLoginTextView;

  private View safeVerifyCodeImageView;

  private View refreshCodeTextView;

  private View wxSignView;

  private View qqSignView;

  public NewLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception if the id is missing from the layout, and the
    // quoted text names the field in that error message.
    target.userNameEditText = Utils.findRequiredViewAsType(source, R.id.login_username, "field 'userNameEditText'", EditText.class);
    target.passEditText = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'passEditText'", EditText.class);
    // This view is both stored as a field and used as a click target, so it is found once and then
    // cast, rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.text_view1, "field 'loginText' and method 'swLoginUI'");
    target.loginText = Utils.castView(view, R.id.text_view1, "field 'loginText'", TextView.class);
    loginTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.swLoginUI();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_view2, "field 'quickLoginText' and method 'swQuickLoginUI'");
    target.quickLoginText = Utils.castView(view, R.id.text_view2, "field 'quickLoginText'", TextView.class);
    quickLoginTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.swQuickLoginUI();
      }
    });
    target.loginLayout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'loginLayout'", LinearLayout.class);
    target.quickLoginLayout = Utils.findRequiredViewAsType(source, R.id.quick_login_layout, "field 'quickLoginLayout'", LinearLayout.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.quickLoginYanzhengma = Utils.findRequiredViewAsType(source, R.id.quick_login_yanzhengma, "field 'quickLoginYanzhengma'", TextView.class);
    target.quickLoginMobile = Utils.findRequiredViewAsType(source, R.id.quick_login_mobile, "field 'quickLoginMobile'", EditText.class);
    target.quickLoginYZM = Utils.findRequiredViewAsType(source, R.id.quick_login_yzm, "field 'quickLoginYZM'", EditText.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'loginBtn'", Button.class);
    target.safeVerifyCodeContainer = Utils.findRequiredView(source, R.id.linear_layout3, "field 'safeVerifyCodeContainer'");
    // This image and the refresh text view below both call refreshCodeView, so either one reloads
    // the verification code.
    view = Utils.findRequiredView(source, R.id.image_view1, "field 'safeVerifyCodeView' and method 'refreshCodeView'");
    target.safeVerifyCodeView = Utils.castView(view, R.id.image_view1, "field 'safeVerifyCodeView'", ImageView.class);
    safeVerifyCodeImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.refreshCodeView();
      }
    });
    target.safeVerifyCustomerCodeView = Utils.findRequiredViewAsType(source, R.id.customer_view1, "field 'safeVerifyCustomerCodeView'", VerifyCodeView.class);
    target.safeVerifyCodeErrorNoteView = Utils.findRequiredViewAsType(source, R.id.text_view12, "field 'safeVerifyCodeErrorNoteView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_view5, "field 'refreshCodeViewBtn' and method 'refreshCodeView'");
    target.refreshCodeViewBtn = Utils.castView(view, R.id.text_view5, "field 'refreshCodeViewBtn'", TextView.class);
    refreshCodeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.refreshCodeView();
      }
    });
    // The WeChat and QQ views are looked up only to attach click handlers; the target gets no
    // field for them.
    view = Utils.findRequiredView(source, R.id.wx_sign_in, "method 'wxSign'");
    wxSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.wxSign();
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_sign_in, "method 'qqSign'");
    qqSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.qqSign();
      }
    });
  }

  /**
   * Once target is null after the first call, any later call throws instead of failing on
   * already-cleared views.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields before touching listeners lets the activity release these views
    // even though this binder still holds some of them.
    target.userNameEditText = null;
    target.passEditText = null;
    target.loginText = null;
    target.quickLoginText = null;
    target.loginLayout = null;
    target.quickLoginLayout = null;
    target.line = null;
    target.quickLoginYanzhengma = null;
    target.quickLoginMobile = null;
    target.quickLoginYZM = null;
    target.loginBtn = null;
    target.safeVerifyCodeContainer = null;
    target.safeVerifyCodeView = null;
    target.safeVerifyCustomerCodeView = null;
    target.safeVerifyCodeErrorNoteView = null;
    target.refreshCodeViewBtn = null;

    // Each anonymous listener holds the final target, so removing it keeps the view from holding
    // onto the activity after unbind.
    loginTextView.setOnClickListener(null);
    loginTextView = null;
    quickLoginTextView.setOnClickListener(null);
    quickLoginTextView = null;
    safeVerifyCodeImageView.setOnClickListener(null);
    safeVerifyCodeImageView = null;
    refreshCodeTextView.setOnClickListener(null);
    refreshCodeTextView = null;
    wxSignView.setOnClickListener(null);
    wxSignView = null;
    qqSignView.setOnClickListener(null);
    qqSignView = null;

    // Clearing target last is what makes a second unbind() call throw.
    this.target = null;
  }
}
