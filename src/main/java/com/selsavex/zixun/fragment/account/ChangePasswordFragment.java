/*
 * Lets the user set a new password on the shared SMS-code layout, for the user id and old password
 * passed in through the arguments that createArguments builds. initContentView shows the
 * registration info block when type is "0" and reveals the new-password field. It also wires a
 * visibility toggle and a length check that enables submit only for 6 to 16 characters. Clicks on
 * the submit button and on the header's skip text both arrive in onClick. Submitting calls
 * resetPassword one request at a time, guarded by the inherited submitting flag, and on a "200"
 * status it stores any new session id and opens the user center.
 */
package com.selsavex.zixun.fragment.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.selsavex.common.qopenengine.ApiResponse;
import com.selsavex.common.qopenengine.ResponseCallback;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.UserActivity;
import com.selsavex.zixun.fragment.base.BaseSmsCodeFragment;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.KeyboardUtils;
import com.selsavex.zixun.util.NetManager;

import org.json.JSONObject;

public class ChangePasswordFragment extends BaseSmsCodeFragment {
    private String userId;
    private String oldPassword;
    private String type;
    private EditText passwordInput;
    private ImageView showPasswordButton;
    private Button submitButton;

    /**
     * The keys written here must match the ones read in initContentView, and all three values
     * travel as strings.
     */
    public static Bundle createArguments(String userId, String oldPwd, String type) {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putString("oldPwd", oldPwd);
        args.putString("type", type);
        return args;
    }

    @Override
    protected void initContentView(View view) {
        Bundle args = getArguments();
        userId = args.getString("userId");
        oldPassword = args.getString("oldPwd");
        type = args.getString("type");

        // The fragment handles skip clicks itself, and onClick tells them apart from submit by
        // view id.
        rightText.setOnClickListener(this);
        titleText.setText("新密码");
        rightText.setText("跳过");

        // type must not be null, because switching on a null String throws NullPointerException.
        // Only "0" changes the layout; "1" and any other value keep the registration info hidden.
        switch (type) {
            //注册进入
            case "0":
                View registerInfoView = view.findViewById(R.id.layout_register_info);
                registerInfoView.setVisibility(View.VISIBLE);
                break;
            case "1":
                break;
            default:
                //非注册流程进入
                break;
        }

        //密码设置部分
        submitButton = (Button) view.findViewById(R.id.submit_btn);
        submitButton.setText("完成");
        submitButton.setOnClickListener(this);
        View layoutNewPwdView = view.findViewById(R.id.layout_new_pwd);
        layoutNewPwdView.setVisibility(View.VISIBLE);
        passwordInput = (EditText) view.findViewById(R.id.et_new_pwd);
        showPasswordButton = (ImageView) view.findViewById(R.id.iv_new_pwd_show_switch);
        showPasswordButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The test is exact equality with the bare visible-password variation that the
                // else branch sets. Any other type, including the class-plus-password type, counts
                // as hidden and switches to visible.
                if (passwordInput.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    showPasswordButton.setImageResource(R.drawable.pwd_hide);
                    //设置EditText的密码为不可见的
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                } else {
                    showPasswordButton.setImageResource(R.drawable.pwd_show);

                    //设置EditText的密码为可见的
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }

                // Focus is restored and the caret placed at the end of the text after the input
                // type changes.
                passwordInput.requestFocus();
                passwordInput.setSelection(passwordInput.getText().toString().length());
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both bounds are inclusive: 5 characters leaves submit disabled, 6 and 16 enable
                // it, and 17 disables it again and shows the too-long toast on every further edit.
                int passwordLength = passwordInput.getText().toString().length();
                if (passwordLength >= 6 && passwordLength <= 16) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                    if (passwordLength > 16) {
                        ToastUtils.show("密码超出长度");
                    }
                }
                passwordInput.requestFocus();
                passwordInput.setSelection(passwordLength);
            }
        });
    }

    @Override
    public void onClick(View v) {
        try {
            // Hiding the keyboard is best effort; a failure is printed and the click is still
            // handled.
            KeyboardUtils.hideKeyboard(getActivity());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        switch (v.getId()) {
            case R.id.submit_btn:
                submitPasswordChange();
                break;
            case R.id.heade_right_text:
                openUserCenter();
                break;
        }
    }

    private void submitPasswordChange() {
        // Drops repeated taps while a request is in flight. The flag is cleared as the first step
        // of the response callback, for success and failure alike.
        if (submitting) {
            return;
        }
        submitting = true;
        String password = passwordInput.getText().toString();
        NetManager.UserApi.resetPassword(userId, oldPassword, password, new ResponseCallback<JSONObject>() {
            @Override
            public void onResponse(ApiResponse<JSONObject> response) {
                submitting = false;
                try {
                    if (response.isSuccess()) {
                        // A successful body must contain a msg_encrypted object with a string
                        // statusCode; a missing key throws JSONException and ends in the catch
                        // below.
                        JSONObject msg = response.data.getJSONObject("msg_encrypted");
                        switch (msg.getString("statusCode")) {
                            case "200":
                                // The stored session id is replaced only when the response header
                                // carries a non-empty one.
                                if (response.header != null && !TextUtils.isEmpty(response.header.sessionId)) {
                                    DataManager.setSessionId(response.header.sessionId);
                                }
                                ToastUtils.show("密码设置成功");
                                openUserCenter();
                                break;
                            default:
                                // Any status other than "200", such as "400", shows the server's
                                // msg text and leaves the user on this page.
                                ToastUtils.show(msg.getString("msg"));
                                break;
                        }
                    } else {
                        // On failure the error message is preferred, and the response code is
                        // shown only when that message is empty.
                        if (!TextUtils.isEmpty(response.error.message)) {
                            ToastUtils.show("密码设置失败" + response.error.message);
                        } else {
                            ToastUtils.show("密码设置失败" + response.code);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parsing and other runtime failures are reported with the fixed code -100.
                    ToastUtils.showWithCode("密码设置失败", -100);
                }
            }
        });
    }

    /**
     * Casts the host to UserActivity, so this only works inside that activity.
     */
    private void openUserCenter() {
        ((UserActivity) getActivity()).showPage(UserActivity.SingType.USER_CENTER, null);
    }

    /**
     * Back requests from scheme handling are ignored on this page.
     */
    @Override
    public void onGoBack() {

    }
}
