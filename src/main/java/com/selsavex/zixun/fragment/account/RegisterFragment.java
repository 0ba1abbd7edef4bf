/*
 * Runs mobile-number registration: the user requests an initial password by SMS, types it in,
 * accepts the user agreement and submits, after which the account is created, the session stored
 * and the new-password page shown. updateSubmitState gates the submit button on a valid number, a
 * code longer than three characters and a checked agreement box, and it re-runs on every text edit
 * and checkbox change. countdownSeconds and a self-reposting Runnable throttle code requests, with
 * 60 meaning idle. onStop removes the pending tick, and onStart reposts it while a countdown is
 * midway. The inherited submitting flag keeps one request in flight at a time, covering both the
 * code request and the registration.
 */
package com.selsavex.zixun.fragment.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selsavex.common.qopenengine.ApiResponse;
import com.selsavex.common.qopenengine.ResponseCallback;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.dialog.CustomAlertDialog;
import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.UserActivity;
import com.selsavex.zixun.activity.other.MyWebActivity;
import com.selsavex.zixun.fragment.base.BaseSmsCodeFragment;
import com.selsavex.zixun.model.user.UserEntity;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.NetManager;
import com.selsavex.zixun.wxapi.ClearEditText;

import org.json.JSONObject;

public class RegisterFragment extends BaseSmsCodeFragment {

    private ClearEditText mobileEdit;
    private ClearEditText codeEdit;
    private CheckBox userCheckBox;
    private TextView getCodeButton;
    private Button submitButton;

    /**
     * 60 means idle; any lower value means a countdown is running, which blocks the get-code
     * button and makes onStart resume ticking.
     */
    private int countdownSeconds = 60;

    /**
     * Counts down one step per second on the inherited handler. From 60 it shows 59 down to 1, and
     * the run that finds 1 restores the label and resets to 60 without reposting. Removing before
     * posting keeps a single tick pending.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdownSeconds == 1) {
                getCodeButton.setText(R.string.register_defaultpasswrod);
                countdownSeconds = 60;
            } else {
                getCodeButton.setText(String.format("%d", --countdownSeconds));
                handler.removeCallbacks(countdownTask);
                handler.postDelayed(countdownTask, 1000);
            }
        }
    };

    @Override
    protected void initContentView(View v) {
        submitButton = (Button) v.findViewById(R.id.submit_btn);
        submitButton.setText(R.string.login_next);
        submitButton.setOnClickListener(this);
        v.findViewById(R.id.layout_get_msg_num).setVisibility(View.VISIBLE);
        mobileEdit = (ClearEditText) v.findViewById(R.id.register_mobile);
        codeEdit = (ClearEditText) v.findViewById(R.id.register_text);
        getCodeButton = (TextView) v.findViewById(R.id.register_getpwbtn);
        getCodeButton.setOnClickListener(this);
        // The agreement row is made visible, and its link opens the agreement page through
        // onClick.
        v.findViewById(R.id.layout_user_protocol).setVisibility(View.VISIBLE);
        v.findViewById(R.id.user_protocols).setOnClickListener(this);
        userCheckBox = (CheckBox) v.findViewById(R.id.user_check);
        // Ticking or unticking the agreement box re-checks the submit button, since the box is
        // part of the enabling rule.
        userCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSubmitState();
            }
        });

        // A "mobile" argument prefills the number field, with the cursor placed after the last
        // character.
        if (getArguments() != null) {
            String mobile = getArguments().getString("mobile");
            if (!TextUtils.isEmpty(mobile)) {
                mobileEdit.setText(mobile);
                mobileEdit.setSelection(mobile.length());
            }
        }

        // Using the field's clear control cancels any running countdown, so a new number can
        // request a code right away.
        mobileEdit.setOnCleanTextListent(new ClearEditText.OnCleanTextListener() {
            @Override
            public void onTextCleared(String str) {
                resetCountdown();
            }
        });

        // Shared by both text fields; only afterTextChanged acts.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        };

        mobileEdit.addTextChangedListener(textWatcher);

        codeEdit.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initViews(View v) {
        // Base setup runs before the inherited title and back image are used.
        super.initViews(v);
        titleText.setText(R.string.login_register);
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setOnClickListener(this);
    }

    /**
     * With a valid number and a checked box, code "123" keeps submit disabled and "1234" enables
     * it; unticking the box disables it whatever the inputs are.
     */
    public void updateSubmitState() {
        String mobile = mobileEdit.getText().toString();
        String code = codeEdit.getText().toString();
        boolean enabled = isPhoneNumber(mobile) && !TextUtils.isEmpty(code) && (code.length() > 3) && userCheckBox.isChecked();

        if (enabled) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.heade_left_img:
                getActivity().onBackPressed();
                break;
            case R.id.register_getpwbtn:
                // Ignored while a countdown is running.
                if (countdownSeconds < 60) {
                    break;
                }
                String mobile = mobileEdit.getText().toString();
                if (isPhoneNumber(mobile)) {
                    requestSmsCode(mobile);
                } else {
                    ToastUtils.show("请输入正确的手机号码");
                }
                break;
            case R.id.submit_btn:
                if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    ToastUtils.show("验证码不能为空");
                } else {
                    registerUser(mobileEdit.getText().toString(), codeEdit.getText().toString());
                }
                break;

            case R.id.user_protocols:
                // Opens the user agreement from a bundled asset page in the in-app web activity,
                // passing a title and a black text color as extras.
                Intent webIntent = new Intent(activity, MyWebActivity.class);
                webIntent.putExtra("title", "用户协议");
                webIntent.putExtra("url", "file:///android_asset/user_protocol.html");
                webIntent.putExtra("textColor", "black");
                startActivity(webIntent);
                break;
        }
    }

    /**
     * Sets submitting before delegating. requestInitialPassword's callback clears it, and a second
     * tap before then returns early.
     */
    private void requestSmsCode(String mobile) {
        if (submitting) {
            return;
        }

        submitting = true;

        requestInitialPassword(mobile);
    }

    private void resetCountdown() {
        handler.removeCallbacks(countdownTask);
        getCodeButton.setText(R.string.register_defaultpasswrod);
        countdownSeconds = 60;
    }

    /**
     * Uses the same submitting flag as the code request, so registering is refused while a code
     * request is pending, and the reverse also holds.
     */
    private void registerUser(String mobile, final String code) {
        if (submitting) {
            return;
        }

        submitting = true;

        NetManager.UserApi.registerByMobile(mobile, code, new ResponseCallback<String>() {

            @Override
            public void onResponse(ApiResponse<String> response) {
                submitting = false;

                // On success the data string is parsed into a UserEntity with fastjson. The user
                // and session id are then saved, a login broadcast with exit=false is sent, and
                // the new-password page opens with the user id, the code and the flag "0".
                if (response.isSuccess()) {
                    try {
                        UserEntity user = JSON.parseObject(response.data, UserEntity.class);

                        DataManager.saveUserEntity(user);
                        DataManager.setSessionId(response.header.sessionId);

                        Intent intent = new Intent("com.selsavex.zixiu.user_login");
                        intent.putExtra("exit", false);
                        LocalBroadcastManager.getInstance(MyApp.getAppContext()).sendBroadcast(intent);

                        Bundle changePasswordArgs = ChangePasswordFragment.createArguments(user.getId(), code, "0");
                        ((UserActivity) getActivity()).showPage(UserActivity.SingType.NEW_PWD, changePasswordArgs);
                    } catch (Exception e) {
                        // Reached when parsing yields no user or any step above throws; the toast
                        // shows the response status code.
                        e.printStackTrace();
                        ToastUtils.show("注册失败 (" + response.status.code + ")");
                    }
                } else {
                    // A failed response shows the server message, or a fixed -100 text when that
                    // message is empty.
                    if (TextUtils.isEmpty(response.status.message)) {
                        ToastUtils.show("注册失败 (-100)");
                    } else {
                        ToastUtils.show(response.status.message);
                    }
                }
            }
        });
    }

    private void requestInitialPassword(final String mobile) {
        // Type 1 is sent here; the forgot-password screen sends 2.
        NetManager.UserApi.getPasswordByMobile(mobile, 1, new NetManager.RequestCallback<String>() {

            @Override
            public void onResponse(ApiResponse value) {
                // Cleared before parsing, so a malformed reply still frees the button for another
                // try.
                submitting = false;

                try {
                    // The result sits in the msg_encrypted object. If that object or statusCode is
                    // missing, or json is null, the catch shows the -100 toast.
                    JSONObject msgJson = value.json.getJSONObject("msg_encrypted");
                    int code = msgJson.getInt("statusCode");

                    switch (code) {
                        case 200: { // 发送成功
                            ToastUtils.show(R.string.register_dialog_message);

                            // The countdown starts only after the server confirms that the SMS was
                            // sent.
                            handler.removeCallbacks(countdownTask);
                            handler.postDelayed(countdownTask, 1000);
                        }
                        break;

                        // Status 405 brings up a dialog whose two buttons carry the entered number
                        // to the login page or the password-reset page through a "mobile"
                        // argument.
                        case 405: { //已经注册
                            ToastUtils.show("手机号码已注册", false);

                            CustomAlertDialog dialog = new CustomAlertDialog(getActivity());
                            dialog.setMessage("该手机已经注册");
                            dialog.setPositiveButton("去登陆", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle loginArgs = new Bundle();
                                    loginArgs.putString("mobile", mobile);

                                    activity.showPage(UserActivity.SingType.LOGIN, loginArgs);
                                }
                            });
                            dialog.setNegativeButton("忘记密码", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle resetArgs = new Bundle();
                                    resetArgs.putString("mobile", mobile);

                                    activity.showPage(UserActivity.SingType.RESET_PWD, resetArgs);
                                }
                            });
                            dialog.show();
                        }
                        break;

                        default: {
                            // The server msg takes precedence; an empty one falls back to a text
                            // with the status code.
                            String msg = msgJson.getString("msg");
                            if (TextUtils.isEmpty(msg)) {
                                ToastUtils.show("获取初始密码失败 (" + code + ")", false);
                            } else {
                                ToastUtils.show(msg);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("获取初始密码失败 (-100)", false);
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(countdownTask);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (countdownSeconds < 60) {
            handler.removeCallbacks(countdownTask);
            handler.postDelayed(countdownTask, 1000);
        }
    }

}
