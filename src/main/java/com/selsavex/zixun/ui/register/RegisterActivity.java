/*
 * Runs a phone-number screen in one of three modes set by the "type" extra: register (1), reset
 * password (2) or bind mobile (3). Each mode starts with a phone-and-code form. The code button
 * starts a 60-second countdown whose Timer ticks reach the UI through handler, and for types 1 and
 * 2 it asks the presenter to send a code, retrying through a captcha dialog when the server asks
 * for one. For types 1 and 2, step 1 checks the code through the presenter and logs in, then step
 * 2 sends a new password. The presenter builds its request maps by calling back the *Params
 * methods, which read the current field values, and login results are stored through LoginManager.
 */
package com.selsavex.zixun.ui.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavex.dialog.CustomAlertDialog;
import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.WebActivity;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.LoginEntity;
import com.selsavex.zixun.model.VerifyCodeEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;
import com.selsavex.zixun.ui.register.beans.CheckCodePassWordCEntity;
import com.selsavex.zixun.util.CommonUtils;
import com.selsavex.zixun.util.KeyboardUtils;
import com.selsavex.zixun.util.LoginManager;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as both the click listener for its own header and form buttons and the view the presenter
 * reads parameters from and reports to.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, RegisterContract.RegisterView {
    /**
     * Mode of the screen, read from the intent in initViews (defaulting to 1 when absent); it
     * selects layouts, button texts, which request is sent and which validation messages are
     * shown.
     */
    private int type = 0;

    private ImageView leftImage;
    private TextView rightText3;
    private TextView titleText;
    private View getCodeLayout;
    private EditText mobileEdit;
    private EditText codeEdit;
    private Button getCodeButton;
    //注册的互动
    private View userProtocolLayout;
    private CheckBox userProtocolCheck;
    private View registerInfoLayout;
    private View newPwdLayout;
    private EditText newPwdEdit;
    private ImageView showPwdSwitch;
    private Button submitButton;

    /**
     * Length of one countdown in seconds; remainingSeconds is reset to this each time a code is
     * requested.
     */
    private int totalSeconds = 60;
    private int remainingSeconds = 0;
    private Timer countdownTimer;
    private Boolean counting = false;

    /**
     * Captcha id and typed answer sent with code requests; they stay empty until the user answers
     * a captcha dialog, then are reused for later requests.
     */
    private String captchaId = "";
    private String captchaCode = "";
    /**
     * Form step: 1 while entering phone and code, 2 after showSetPasswordStep switches to the
     * new-password form; onClick and validateInput branch on it.
     */
    private int step = 1;
    RegisterPresenter presenter;
    /**
     * Login result from the step-1 request or fetchLogin; registerParams adds its session and user
     * id, and saveLoginResult passes it to LoginManager.
     */
    private LoginEntity loginEntity;

    /**
     * Created on the thread that builds the activity, so timer ticks sent from the Timer's
     * background thread are handled on that thread, where views may be touched.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(Message message) {
            if (message.what == 1) {
                refreshCountdown();
            }
        }
    };

    /**
     * Called once per tick after CountdownTask has already decremented the counter. Example: with
     * 60 seconds the button reads "59 s", "58 s", and so on, and the tick that brings the counter
     * to 0 cancels the timer and restores the button text chosen by type.
     */
    protected void refreshCountdown() {
        if (remainingSeconds <= 0) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            counting = false;
            getCodeButton.setEnabled(true);
            if (type == 3) {
                getCodeButton.setText(this.getResources().getString(R.string.register_yanzhen));
            } else if (type == 1) {
                getCodeButton.setText(this.getResources().getString(R.string.register_defaultpasswrod));
            } else {
                getCodeButton.setText(this.getResources().getString(R.string.register_resetpasswrod));
            }
        } else {
            getCodeButton.setText(String.valueOf(remainingSeconds) + " s");
        }
    }

    /**
     * 注册页
     *
     * @param type    1注册；2重置；3绑定
     */

    public static Intent createIntent(Context context, int type, String phoneNum) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("mobile", phoneNum);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.popup_enter, R.anim.popup_out);
        }
        return intent;
    }

    /**
     * 完成用户身份校验
     */
    private void saveLoginResult() {
        LoginManager.getInstance().onLoginSuccess(loginEntity);
        setResult(RESULT_OK);
    }

    @Override
    protected void initViews() {
        presenter = new RegisterPresenter(this);
        titleText = (TextView) findViewById(R.id.heade_title_text);
        titleText.setText(this.getResources().getString(R.string.register));
        leftImage = (ImageView) findViewById(R.id.heade_left_img);
        rightText3 = (TextView) findViewById(R.id.heade_right_text);
        getCodeLayout = findViewById(R.id.layout_get_msg_num);
        mobileEdit = (EditText) findViewById(R.id.register_mobile);
        codeEdit = (EditText) findViewById(R.id.register_text);
        getCodeButton = (Button) findViewById(R.id.register_getpwbtn);
        userProtocolLayout = findViewById(R.id.layout_user_protocol);
        userProtocolCheck = (CheckBox) findViewById(R.id.user_check);
        registerInfoLayout = findViewById(R.id.layout_register_info);
        newPwdLayout = findViewById(R.id.layout_new_pwd);
        newPwdEdit = (EditText) findViewById(R.id.et_new_pwd);
        showPwdSwitch = (ImageView) findViewById(R.id.iv_new_pwd_show_switch);
        submitButton = (Button) findViewById(R.id.submit_btn);
        bindListeners();
        // Listeners are bound before the phone number is prefilled, so setText below triggers the
        // text watcher and updates the submit button state.
        type = getIntent().getIntExtra("type", 1);
        String phoneNum = getIntent().getStringExtra("mobile");
        if (!TextUtils.isEmpty(phoneNum)) {
            mobileEdit.setText(phoneNum);
            mobileEdit.setSelection(phoneNum.length());
        }
        updateModeView(type);
    }

    /**
     * The header right text acts as the "skip" button in step 2; the submit and code buttons are
     * routed through onClick.
     */
    private void bindListeners() {
        rightText3.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        leftImage.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        // Shared by the code and phone fields: submit is enabled only while both have non-blank
        // text.
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both fields are trimmed, so input made only of spaces keeps the button disabled.
                if (!TextUtils.isEmpty(codeEdit.getText().toString().trim()) && !TextUtils.isEmpty(mobileEdit
                        .getText().toString().trim())) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        };
        codeEdit.addTextChangedListener(textWatcher);
        mobileEdit.addTextChangedListener(textWatcher);
        // For the step-2 password field, this overrides the enable state set by the watcher above
        // whenever the password changes.
        newPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = newPwdEdit.getText().toString().length();
                // Accepts 6 to 16 characters untrimmed; for example 5 or 17 characters disable
                // submit, and 17 also shows a too-long toast.
                if (length >= 6 && length <= 16) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                    if (length > 16) {
                        Toast.makeText(RegisterActivity.this, "密码超出长度", Toast.LENGTH_SHORT).show();
                    }
                }
                // Keeps focus and moves the cursor to the end after each edit.
                newPwdEdit.requestFocus();
                newPwdEdit.setSelection(length);
            }
        });
        showPwdSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between visible and masked input; after setInputType the cursor is put
                // back at the end of the text.
                if (newPwdEdit.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    showPwdSwitch.setImageResource(R.drawable.pwd_hide);
                    newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    showPwdSwitch.setImageResource(R.drawable.pwd_show);
                    newPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                newPwdEdit.requestFocus();
                newPwdEdit.setSelection(newPwdEdit.getText().toString().length());
            }
        });
    }

    @Override
    protected void initListeners() {
    }

    /**
     * Opens the user agreement page in WebActivity; it is public with a View parameter, the form
     * used for a handler named in a layout.
     */
    public void toUserProtocol(View view) {
        String url = "http://h5.m.portal.example/user/agreement";
        startActivity(WebActivity.createIntent(this, url));
    }

    /**
     * 开始获取验证码倒记时
     */
    private void startCountdown() {
        countdownTimer = new Timer(true);
        TimerTask task = new CountdownTask();
        countdownTimer.schedule(task, 0, 1 * 1000);
        counting = true;
        remainingSeconds = totalSeconds;
        getCodeButton.setText(remainingSeconds + " s");
    }

    /**
     * Switches types 1 and 2 into step 2: hides the code and protocol sections, shows the password
     * field and "skip", and disables submit until a valid password is typed. For type 3 nothing
     * changes.
     */
    public void showSetPasswordStep() {
        switch (type) {
            case 1:
            case 2:
                getCodeLayout.setVisibility(View.GONE);
                userProtocolLayout.setVisibility(View.GONE);

                // Registration also shows the extra info layout and the register title; reset
                // shows the second-page title of the forgotten-password flow.
                if (type == 1) {
                    newPwdEdit.setHint("设置密码");
                    registerInfoLayout.setVisibility(View.VISIBLE);
                    titleText.setText(R.string.login_register);
                } else {
                    newPwdEdit.setHint("设置新密码");
                    titleText.setText("忘记密码(2/2)");
                }
                rightText3.setText("跳过");
                rightText3.setVisibility(View.VISIBLE);
                newPwdLayout.setVisibility(View.VISIBLE);
                submitButton.setEnabled(false);
                submitButton.setText("完成");
                step = 2;
                break;
        }
    }

    /**
     * Sets up the step-1 form for the given mode; values other than 1, 2 and 3 leave the layout as
     * inflated.
     */
    public void updateModeView(int type) {
        switch (type) {
            case 1:
                showRegisterMode();
                break;
            case 2:
                initLeftButton();
                break;
            case 3:
                showBindMobileMode();
                break;
        }
    }

    /**
     * Register mode: the code field is labelled as an initial password to be fetched, and the
     * protocol checkbox must be ticked to pass validation.
     */
    private void showRegisterMode() {
        getCodeLayout.setVisibility(View.VISIBLE);
        userProtocolLayout.setVisibility(View.VISIBLE);
        newPwdLayout.setVisibility(View.GONE);
        registerInfoLayout.setVisibility(View.GONE);
        codeEdit.setHint("请输入初始密码");
        getCodeButton.setText("获取初始密码");
        userProtocolCheck.setVisibility(View.VISIBLE);
        submitButton.setText("下一步");
        submitButton.setEnabled(false);
    }

    /**
     * Reset mode, first page: same form as registration without the protocol section, labelled for
     * a reset password.
     */
    private void initLeftButton() {
        userProtocolLayout.setVisibility(View.GONE);
        newPwdLayout.setVisibility(View.GONE);
        registerInfoLayout.setVisibility(View.GONE);
        getCodeLayout.setVisibility(View.VISIBLE);
        titleText.setText("忘记密码(1/2)");
        codeEdit.setHint("请输入重置密码");
        getCodeButton.setText("获取重置密码");
        submitButton.setText("下一步");
        submitButton.setEnabled(false);
    }

    /**
     * Bind mode only relabels the title, code hint and buttons; layout visibilities stay as
     * inflated.
     */
    private void showBindMobileMode() {
        titleText.setText(R.string.bing_mobile);
        codeEdit.setHint(R.string.register_input_code);
        getCodeButton.setText(R.string.register_yanzhen);
        submitButton.setEnabled(false);
        submitButton.setText("完成");
    }

    /**
     * Checks run in order and only the first failure is shown: phone format, non-empty code,
     * protocol checkbox (type 1 only), then a non-blank new password once step is past 1.
     */
    public boolean validateInput() {
        boolean validInputCheck = false;
        boolean isPhoneNumber = CommonUtils.isMobileNumber((CharSequence) mobileEdit.getText().toString().trim());
        String s = codeEdit.getText().toString();

        if (isPhoneNumber == false) {
            Toast.makeText(RegisterActivity.this, this.getResources().getString(R.string.register_mobile_error2),
                    Toast.LENGTH_SHORT).show();
        } else if (s.length() <= 0) {
            // Types 1 and 2 name the field an initial password; every other type names it a
            // verification code.
            if (type == 1 || type == 2) {
                Toast.makeText(RegisterActivity.this, "初始密码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(RegisterActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            }
        } else if (type == 1 && !userProtocolCheck.isChecked()) {
            Toast.makeText(RegisterActivity.this, this.getResources().getString(R.string.register_userprotocol_error),
                    Toast.LENGTH_SHORT).show();
        } else if (step > 1 && TextUtils.isEmpty(newPwdEdit.getText().toString().trim())) {
            Toast.makeText(RegisterActivity.this, "密码不符合要求", Toast.LENGTH_SHORT).show();
        } else {
            validInputCheck = true;
        }
        return validInputCheck;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void onClick(View v) {
        // The right header text is only made visible by showSetPasswordStep, so "skip" keeps
        // whatever login has been stored by then.
        switch (v.getId()) {
            case R.id.heade_left_img:
                finish();
                break;
            case R.id.heade_right_text:  //跳过
                saveLoginResult();
                finish();
                break;
            case R.id.register_getpwbtn://获取验证码
                if (!CommonUtils.isMobileNumber((CharSequence) mobileEdit.getText().toString().trim())) {
                    Toast.makeText(this, this.getResources().getString(R.string.register_mobile_error2), Toast
                            .LENGTH_SHORT).show();
                } else {
                    // The button is disabled and the countdown starts before the request; the
                    // failure paths call getArticleParams to re-enable it at once. Only types 1
                    // and 2 send a request here.
                    getCodeButton.setEnabled(false);
                    startCountdown();
                    if (type == 1) {
                        sendVerifyCode();
                    } else if (type == 2) {
                        sendResetCode();
                    }
                }
                break;
            case R.id.submit_btn:// 1.下一步 2.完成
                KeyboardUtils.hideKeyboard(RegisterActivity.this);
                // Step 1 sends the code for checking (registration via presenter.login, reset via
                // checkVerifyCode); step 2 for either type sends the new password through
                // getPostType.
                if (validateInput()) {
                    if (type == 1) {
                        if (step == 1) {
                            submitRegister();
                        } else if (step == 2) {
                            getPostType();
                        }
                    } else if (type == 2) {
                        //重置密码
                        if (step == 1) {
                            checkVerifyCode();
                        } else if (step == 2) {
                            getPostType();
                        }
                    }
                }

                break;
        }
    }

    /**
     * 获取验证码
     */
    private void sendVerifyCode() {
        showProgress();
        presenter.fetchCaptcha(new CommonModel.Callback2<VerifyCodeEntity, Error>() {
            @Override
            public void onSuccess(VerifyCodeEntity result) {
                handleSendCodeResult(result);
            }

            @Override
            public void onError(Error error) {
                handleError(error);
            }

            public void handleError(Error error) {
                hideProgress();
                Toast.makeText(RegisterActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                // Stops the countdown so the user can ask again right away.
                getArticleParams();
            }

            public void handleSendCodeResult(VerifyCodeEntity result) {
                hideProgress();
                if (result.isSuccess()) {// 获取验证码成功
                    Toast.makeText(RegisterActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                } else {
                    // Status 405 shows a non-cancellable dialog saying the number is registered;
                    // both buttons carry the typed number into the next screen and close this one.
                    if (result.getStatusCode() == 405) {
                        getArticleParams();
                        CustomAlertDialog customAlertDialog = new CustomAlertDialog(RegisterActivity.this);
                        customAlertDialog.setMessage("该手机已经注册");
                        customAlertDialog.setPositiveButton("去登陆", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent1 = LoginByPhoneActivity.createIntent(getContext());
                                intent1.putExtra("mobile", mobileEdit.getText().toString());
                                startActivity(intent1);
                                finish();
                            }
                        });
                        customAlertDialog.setNegativeButton("忘记密码", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Restarts this screen in reset mode (type 2) with the same
                                // number.
                                Intent intent1 = RegisterActivity.createIntent(RegisterActivity.this, 2, mobileEdit
                                        .getText().toString());
                                startActivity(intent1);
                                finish();
                            }
                        });
                        customAlertDialog.setCancelable(false);
                        customAlertDialog.show();
                    } else if (result.getStatusCode() == 701 || result.getStatusCode() == 702 || result
                            .getStatusCode() == 703) {
                        // 显示图形验证码框
                        CaptchaDialog.showCaptchaDialog(RegisterActivity.this, presenter, result.getCaptchaResult()
                                , result.getStatusCode(), new CaptchaDialog.CaptchaListener() {
                                    @Override
                                    public boolean verifyCaptcha(EditText captchaInput, VerifyCodeEntity
                                            .CaptchaResult captchaResult) {
                                        if (TextUtils.isEmpty(captchaInput.getText())) {
                                            captchaInput.setError("请输入图形验证码");
                                            captchaInput.findFocus();
                                        } else {
                                            // Stores the captcha id and answer, then calls
                                            // sendVerifyCode again so the resend carries them, and
                                            // closes the dialog; it returns false in both
                                            // branches.
                                            captchaId = captchaResult.getCaptchaId();
                                            captchaCode = captchaInput.getText().toString().trim();
                                            sendVerifyCode();
                                            CaptchaDialog.dismissCaptchaDialog();
                                        }
                                        return false;
                                    }


                                    @Override
                                    public boolean shouldClose() {
                                        // Closes this screen 300 ms after the captcha dialog
                                        // reports it should close.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();

                                            }
                                        }, 300);
                                        return true;
                                    }

                                    @Override
                                    public String refreshCaptcha() {
                                        return "sys/captcha";
                                    }
                                });
                    } else {
                        // Only statuses 700 and 1000 reset the countdown here; other statuses
                        // leave it running while their message is shown.
                        if (result.getStatusCode() == 700 || result.getStatusCode() == 1000) {
                            getArticleParams();
                        }
                        Toast.makeText(RegisterActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Stops the countdown immediately and re-enables the code button. The text is the verify-code
     * string for type 3 and the initial-password string otherwise, including in reset mode.
     */
    private void getArticleParams() {
        remainingSeconds = 0;
        counting = false;
        countdownTimer.cancel();
        countdownTimer = null;

        if (type == 3) {
            getCodeButton.setText(this.getResources().getString(R.string.register_yanzhen));
        } else {
            getCodeButton.setText(this.getResources().getString(R.string.register_defaultpasswrod));
        }
        getCodeButton.setEnabled(true);
    }

    /**
     * 确认密码
     */
    private void getPostType() {
        showProgress();
        presenter.register(new CommonModel.Callback2<BaseEntity, Error>() {
            @Override
            public void onSuccess(BaseEntity result) {
                handleResetResult(result);
            }

            @Override
            public void onError(Error error) {
                handleError(error);
            }

            public void handleError(Error error) {
                hideProgress();
                Toast.makeText(RegisterActivity.this, "修改密码失败", Toast.LENGTH_SHORT).show();

            }

            public void handleResetResult(BaseEntity response) {
                hideProgress();
                if (response.isSuccess()) {
                    saveLoginResult();
                    Toast.makeText(RegisterActivity.this, "重置密码成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(RegisterActivity.this, response.getMessage() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 重置密码---获取验证码
     */
    private void sendResetCode() {
        showProgress();
        presenter.sendSmsCode(new CommonModel.Callback2<VerifyCodeEntity, Error>() {
            @Override
            public void onSuccess(VerifyCodeEntity result) {
                handleResendCodeResult(result);
            }

            @Override
            public void onError(Error error) {
                handleError(error);
            }

            public void handleError(Error error) {
                hideProgress();
                getArticleParams();
                Toast.makeText(RegisterActivity.this, "重置密码失败", Toast.LENGTH_SHORT).show();
            }

            public void handleResendCodeResult(VerifyCodeEntity result) {
                hideProgress();
                if (result.isSuccess()) {// 获取验证码成功
                    Toast.makeText(RegisterActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                } else {
                    if (result.getStatusCode() == 701 || result.getStatusCode() == 702 || result.getStatusCode() ==
                            703) {
                        // 显示图形验证码框
                        CaptchaDialog.showCaptchaDialog(RegisterActivity.this, presenter, result.getCaptchaResult()
                                , result.getStatusCode(), new CaptchaDialog.CaptchaListener() {
                                    @Override
                                    public boolean verifyCaptcha(EditText captchaInput, VerifyCodeEntity
                                            .CaptchaResult captchaResult) {
                                        if (TextUtils.isEmpty(captchaInput.getText())) {
                                            captchaInput.setError("请输入图形验证码");
                                            captchaInput.findFocus();
                                        } else {
                                            captchaId = captchaResult.getCaptchaId();
                                            captchaCode = captchaInput.getText().toString().trim();
                                            // Resending through sendResetCode keeps the captcha
                                            // answer in the reset flow.
                                            sendResetCode();
                                            CaptchaDialog.dismissCaptchaDialog();
                                        }
                                        return false;
                                    }


                                    @Override
                                    public boolean shouldClose() {
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();

                                            }
                                        }, 300);
                                        return true;
                                    }

                                    @Override
                                    public String refreshCaptcha() {
                                        return "sys/captcha";
                                    }
                                });
                    } else {
                        if (result.getStatusCode() == 700 || result.getStatusCode() == 1000) {
                            getArticleParams();
                        }
                        Toast.makeText(RegisterActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();

                    }

                }
            }
        });
    }

    /**
     * Checks the reset code as a password; on success it logs in with the same credentials in the
     * background and moves type 2 to step 2 without waiting for that login.
     */
    private void checkVerifyCode() {
        // 验证密码
        showProgress();
        presenter.checkPassword(new CommonModel.Callback2<CheckCodePassWordCEntity, Error>() {
            @Override
            public void onSuccess(CheckCodePassWordCEntity result) {
                handleCheckResult(result);
            }

            @Override
            public void onError(Error error) {
                handleError(error);
            }

            public void handleError(Error error) {
                hideProgress();
                Toast.makeText(RegisterActivity.this, "验证密码校验失败", Toast.LENGTH_SHORT).show();
            }

            public void handleCheckResult(CheckCodePassWordCEntity response) {
                hideProgress();
                if (response.isSuccess()) {
                    fetchLogin();
                    if (type == 2) {//校验完毕密码
                        showSetPasswordStep();
                    }
                } else {
                    Toast.makeText(RegisterActivity.this, response.getMessage() + "", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * Logs in through presenter.loginAfterRegister and, only on success, replaces loginEntity and
     * saves it; errors and failed results are ignored, so an earlier loginEntity stays.
     */
    private void fetchLogin() {
        presenter.loginAfterRegister(new CommonModel.Callback2<LoginEntity, Error>() {
            @Override
            public void onSuccess(LoginEntity result) {
                handleLoginResult(result);
            }

            @Override
            public void onError(Error error) {
                handleError(error);
            }

            public void handleError(Error error) {
            }

            public void handleLoginResult(LoginEntity response) {
                if (response.isSuccess()) {
                    loginEntity = response;
                    saveLoginResult();
                }
            }
        });
    }

    /**
     * 注册
     */
    private void submitRegister() {
        presenter.login(new CommonModel.Callback2<LoginEntity, Error>() {
            @Override
            public void onSuccess(LoginEntity result) {
                handleRegisterResult(result);
            }

            @Override
            public void onError(Error error) {
                handleError(error);
            }

            public void handleError(Error error) {
                hideProgress();
                Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
            }

            public void handleRegisterResult(LoginEntity response) {
                hideProgress();
                if (response.isSuccess()) {
                    loginEntity = response;
                    fetchLogin();
                    showSetPasswordStep();
                } else {
                    Toast.makeText(RegisterActivity.this, response.getMessage() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * loginParams, checkPasswordParams and resetPasswordParams each send the trimmed phone number
     * and the code field as "password".
     */
    @Override
    public HashMap<String, Object> loginParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobileEdit.getText().toString().trim());
        params.put("password", codeEdit.getText().toString().trim());
        return params;
    }

    /**
     * captchaParams and sendCodeParams send the phone with the stored captcha id and answer.
     */
    @Override
    public HashMap<String, Object> captchaParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobileEdit.getText().toString().trim());
        params.put("captcha_id", captchaId);
        params.put("captcha", captchaCode);
        return params;
    }

    @Override
    public HashMap<String, Object> checkPasswordParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobileEdit.getText().toString().trim());
        params.put("password", codeEdit.getText().toString().trim());
        return params;
    }

    @Override
    public HashMap<String, Object> sendCodeParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobileEdit.getText().toString().trim());
        params.put("captcha_id", captchaId);
        params.put("captcha", captchaCode);
        return params;
    }

    @Override
    public HashMap<String, Object> registerParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobileEdit.getText().toString().trim());
        params.put("password", codeEdit.getText().toString().trim());
        params.put("new_password", newPwdEdit.getText().toString().trim());
        if (loginEntity != null) {
            params.put("session_id", loginEntity.getSessionId());
            if (loginEntity.getUserInfo() != null) {
                params.put("user_id", loginEntity.getUserInfo().getUserId());
            }
        }
        return params;
    }

    @Override
    public HashMap<String, Object> resetPasswordParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobileEdit.getText().toString().trim());
        params.put("password", codeEdit.getText().toString().trim());
        return params;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(countdownTimer!=null){
            countdownTimer.cancel();
        }

    }

    /**
     * Runs on the Timer's thread and only decrements the counter and posts message 1; all view
     * changes happen in refreshCountdown via handler.
     */
    private class CountdownTask extends TimerTask {

        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            remainingSeconds--;

            handler.sendMessage(message);
        }

    }

}
