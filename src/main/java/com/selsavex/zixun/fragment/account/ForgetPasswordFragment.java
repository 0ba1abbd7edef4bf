/*
 * Drives a password-reset screen: the user enters a mobile number, asks the server for a reset
 * code by SMS, then submits the number and code to sign in and move on to setting a new password.
 * initContentView wires the fields and buttons, and one TextWatcher keeps the submit button
 * enabled only while the inputs pass updateSubmitState. A countdown Runnable on the inherited
 * handler blocks repeat code requests: countdownSeconds at 60 means idle, and any lower value
 * means a countdown is running. A successful sign-in stores the user and session, broadcasts a
 * login intent and asks UserActivity to show the new-password page.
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
import android.widget.TextView;

import com.selsavex.common.qopenengine.ApiResponse;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.UserActivity;
import com.selsavex.zixun.fragment.base.BaseSmsCodeFragment;
import com.selsavex.zixun.model.user.UserEntity;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.KeyboardUtils;
import com.selsavex.zixun.util.NetManager;
import com.selsavex.zixun.wxapi.ClearEditText;

import org.json.JSONObject;

public class ForgetPasswordFragment extends BaseSmsCodeFragment {

    private ClearEditText mobileEdit;
    private ClearEditText codeEdit;
    private TextView getCodeButton;
    private Button submitButton;

    /**
     * Doubles as the countdown state: 60 means no countdown is running and the get-code button is
     * usable, and onClick ignores code requests while it is below 60.
     */
    private int countdownSeconds = 60;

    /**
     * Each run decrements the seconds, displays them and reposts itself one second later. Starting
     * from 60 it shows 59 down to 1 over 59 runs, and the next run, seeing 1, restores the button
     * label and sets the value back to 60 without reposting. Calling removeCallbacks before
     * postDelayed keeps at most one tick pending.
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
        titleText.setText("忘记密码");

        submitButton = (Button) v.findViewById(R.id.submit_btn);
        submitButton.setText(R.string.login_next);
        submitButton.setOnClickListener(this);
        v.findViewById(R.id.layout_get_msg_num).setVisibility(View.VISIBLE);
        mobileEdit = (ClearEditText) v.findViewById(R.id.register_mobile);
        codeEdit = (ClearEditText) v.findViewById(R.id.register_text);
        codeEdit.setHint("请输入重置密码");
        getCodeButton = (TextView) v.findViewById(R.id.register_getpwbtn);
        getCodeButton.setText("获得重置密码");
        getCodeButton.setOnClickListener(this);

        // A mobile number passed in the arguments under "mobile" is prefilled, with the cursor
        // placed after its last character.
        if (getArguments() != null) {
            String mobile = getArguments().getString("mobile");
            if (!TextUtils.isEmpty(mobile)) {
                mobileEdit.setText(mobile);
                mobileEdit.setSelection(mobile.length());
            }
        }

        // Clearing the mobile field with its clear control cancels any running countdown, so a
        // code can be requested again at once for a new number.
        mobileEdit.setOnCleanTextListent(new ClearEditText.OnCleanTextListener() {
            @Override
            public void onTextCleared(String str) {
                resetCountdown();
            }
        });

        // One watcher serves both fields; only afterTextChanged does work, re-evaluating the
        // submit button after every edit.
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
    public void onClick(View v) {
        // The keyboard is hidden before any click handling; a failure there is printed and
        // ignored, so the click still proceeds.
        try {
            KeyboardUtils.hideKeyboard(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (v.getId()) {
            case R.id.register_getpwbtn:
                // A press during a running countdown does nothing.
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
                // Guards against an empty code before any network call is made.
                if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    ToastUtils.show("验证码不能为空");
                } else {
                    resetPassword(mobileEdit.getText().toString(), codeEdit.getText().toString());
                }
                break;
        }
    }

    /**
     * Submits the number and the SMS code through the login API. On status 200 with a UserEntity
     * payload it persists the user and session id, announces the login and opens the new-password
     * page.
     */
    private void resetPassword(final String mobile, final String oCode) {
        NetManager.UserApi.login(mobile, oCode, new NetManager.RequestCallback<String>() {

            @Override
            public void onResponse(ApiResponse value) {
                // Requires success; a refused code (data null) gets the default toast.
                if (value.isSuccess()) {
                    // Only status 200 with data of type UserEntity proceeds; 200 with any other
                    // data type breaks without feedback, and every other code shows a toast with
                    // the code appended.
                    switch (value.status.code) {
                        case 200:
                            if (!(value.data instanceof UserEntity)) {
                                break;
                            }
                            UserEntity user = (UserEntity) value.data;

                            DataManager.saveUserEntity(user);
                            DataManager.setSessionId(value.header.sessionId);

                            // The local broadcast with exit=false tells in-app receivers that the
                            // user has logged in.
                            Intent intent = new Intent("com.selsavex.zixiu.user_login");
                            intent.putExtra("exit", false);
                            LocalBroadcastManager.getInstance(MyApp.getAppContext()).sendBroadcast(intent);

                            // The code just used and the flag "1" go to the new-password page
                            // along with the user id; the registration screen passes "0" here
                            // instead.
                            Bundle changePasswordArgs = ChangePasswordFragment.createArguments(user.getId(), oCode, "1");
                            // The callback may arrive after the fragment is detached, when
                            // getActivity returns null; navigation is skipped in that case.
                            if (getActivity() != null) {
                                ((UserActivity) getActivity()).showPage(UserActivity.SingType.NEW_PWD, changePasswordArgs);
                            }
                            break;

                        default:
                            ToastUtils.show("初始密码输入错误 (" + value.status.code + ")");
                            break;
                    }
                }
            }
        });
    }

    /**
     * The inherited submitting flag stops overlapping requests. It is set here and cleared first
     * thing in the callback, so a failed or malformed response still allows another try.
     */
    private void requestSmsCode(String mobile) {
        if (submitting) {
            return;
        }

        submitting = true;

        // Request type 2 is sent here, whereas the registration screen sends 1.
        NetManager.UserApi.getPasswordByMobile(mobile, 2, new NetManager.RequestCallback<String>() {

            @Override
            public void onResponse(ApiResponse value) {
                submitting = false;

                try {
                    // The reply is read from the msg_encrypted object of the raw JSON. A missing
                    // object or key, or a null json, throws and lands in the catch below, which
                    // shows the fixed -100 toast.
                    JSONObject msgJson = value.json.getJSONObject("msg_encrypted");
                    int code = msgJson.getInt("statusCode");

                    switch (code) {
                        case 200: { // 发送成功
                            ToastUtils.show(R.string.register_dialog_message);

                            // The countdown starts only once the server confirms that the code was
                            // sent.
                            handler.removeCallbacks(countdownTask);
                            handler.postDelayed(countdownTask, 1000);
                        }
                        break;

                        default: {
                            // A non-empty server msg is shown as is; otherwise a fallback text
                            // carries the status code.
                            String msg = msgJson.getString("msg");
                            if (TextUtils.isEmpty(msg)) {
                                ToastUtils.show("获取短信验证码失败 (" + code + ")", false);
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

    /**
     * Stops any pending tick and restores the idle label and value, matching the state the
     * Runnable leaves after its last tick.
     */
    private void resetCountdown() {
        handler.removeCallbacks(countdownTask);
        getCodeButton.setText(R.string.register_defaultpasswrod);
        countdownSeconds = 60;
    }

    /**
     * Enables submit only for a valid phone number and a code longer than three characters. With a
     * valid number, "123" leaves the button disabled and "1234" enables it.
     */
    public void updateSubmitState() {
        String mobile = mobileEdit.getText().toString();
        String code = codeEdit.getText().toString();
        boolean enabled = isPhoneNumber(mobile) && !TextUtils.isEmpty(code) && (code.length() > 3);
        if (enabled) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onGoBack() {
    }
}
