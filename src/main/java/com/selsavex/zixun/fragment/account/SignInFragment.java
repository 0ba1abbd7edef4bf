/*
 * Builds a sign-in screen inside a UserActivity host that offers password login plus WeChat, QQ
 * and Weibo login. onCreateView inflates the layout and makes this fragment the click listener for
 * the buttons; onClick hides the keyboard and then either moves to another page through
 * userActivity.showPage or starts one of the login paths. Password login sends the typed mobile
 * number and password through NetManager.UserApi.login. On success it stores the user and session,
 * then broadcasts a login intent. Each third-party path passes its SDK result to
 * buildTdValidateParams and hands the result to getThirdPartyUserInfo with the shared
 * loginCallback, which reads mobile_status to choose between binding a mobile number and opening
 * the user center. QQ results arrive through onActivityResult, which must keep forwarding them so
 * that qqAuthListener fires.
 */
package com.selsavex.zixun.fragment.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvanex.Logger;
import com.selsavex.auth.AuthManager;
import com.selsavex.common.qopenengine.ApiResponse;
import com.selsavex.common.qopenengine.ResponseCallback;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.UserActivity;
import com.selsavex.zixun.config.ZixunUrls;
import com.selsavex.zixun.fragment.base.BaseFragment;
import com.selsavex.zixun.model.user.UserEntity;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.KeyboardUtils;
import com.selsavex.zixun.util.NetManager;
import com.selsavex.zixun.wxapi.ClearEditText;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class SignInFragment extends BaseFragment implements View.OnClickListener {

    private ClearEditText usernameInput;
    private ClearEditText passwordInput;
    private View submitButton;
    private View registerButton;
    private View wxSignInView;
    private View qqSignInView;
    private View sinaSignInView;

    /**
     * The same instance is given to tencent.login and to Tencent.onActivityResultData, so it
     * receives the QQ outcome; on completion the raw result object, tagged "QQ", goes down the
     * shared loginCallback path.
     */
    private IUiListener qqAuthListener = new IUiListener() {
        @Override
        public void onComplete(Object obj) {
            // The QQ result carries the access token, so it is not written to the log
            Logger.debug("Auth", "onComplete");
            NetManager.UserApi.getThirdPartyUserInfo(NetManager.UserApi.buildTdValidateParams(obj, "QQ"), loginCallback);
            // The toast is shown as soon as the request is started, before any response arrives.
            ToastUtils.show("\u6388\u6743\u6210\u529f");
        }

        @Override
        public void onError(UiError error) {
            // On failure only the SDK's error message is logged and a fixed toast is shown; no
            // request is sent.
            Logger.debug("Auth", "onError: " + error.errorMessage);

            ToastUtils.show("\u767b\u5f55\u5931\u8d25");
        }

        @Override
        public void onCancel() {
            Logger.debug("Auth", "onCancel");

            ToastUtils.show("\u6388\u6743\u53d6\u6d88");
        }

    };
    /**
     * Created again on every QQ button press by loginWithQq.
     */
    private Tencent tencent;
    /**
     * Set in onCreateView from the host activity; most page changes in this class go through it.
     */
    private UserActivity userActivity;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With a null parent the root's layout params from the container are not applied and
        // nothing is attached here; the returned view is attached by the fragment manager.
        View root = inflater.inflate(R.layout.fragment_sign, null);

        // Binds the header and form views and registers this fragment as the click listener for
        // each button.
        initViews3(root);
        // getActivity() must return a UserActivity; this cast fails on any other host.
        userActivity = (UserActivity) getActivity();

        return root;
    }

    /**
     * Runs the base header setup first so that headerLayout, titleText, leftText, rightText and
     * leftImage are available, then recolours them and shows a back arrow whose clicks reach
     * onClick.
     */
    @Override
    protected void initViews(View root) {
        super.initViews(root);
        headerLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_white));
        titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_black));
        leftText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_black));
        rightText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_black));
        leftImage.setImageResource(R.drawable.ic_back);
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setOnClickListener(this);

    }

    private void initViews3(View root) {
        // The base header setup is started from here, so it runs once for each created view; the
        // title is then blanked.
        initViews(root);
        titleText.setText("");

        usernameInput = (ClearEditText) root.findViewById(R.id.login_username);
        passwordInput = (ClearEditText) root.findViewById(R.id.login_password);

        // Prefills the username with the mobile number kept by DataManager, which the
        // password-login success path writes, so the last number used reappears; an empty value
        // leaves the field blank.
        String mobile = DataManager.getMobile();
        if (!TextUtils.isEmpty(mobile)) {
            usernameInput.setText(mobile);
        }

        usernameInput.setSelection((usernameInput.getText().toString()).length());//把光标放到输入框尾部

        root.findViewById(R.id.password_view).setOnClickListener(this);
        submitButton = root.findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);

        registerButton = root.findViewById(R.id.register_bt);
        registerButton.setOnClickListener(this);

        wxSignInView = root.findViewById(R.id.wx_sign_in);
        wxSignInView.setOnClickListener(this);

        qqSignInView = root.findViewById(R.id.qq_sign_in);
        qqSignInView.setOnClickListener(this);

        sinaSignInView = root.findViewById(R.id.sina_sign_in);
        sinaSignInView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Errors from hiding the keyboard are swallowed so the click is still handled.
        try {
            KeyboardUtils.hideKeyboard(getActivity());
        } catch (Exception e) {
        }

        // Only the password_view case fills this bundle; the other cases pass null or ignore it.
        Bundle bundle = new Bundle();

        switch (v.getId()) {
            case R.id.heade_left_img:
                getActivity().onBackPressed();
                break;
            case R.id.heade_right_img:
                userActivity.showPage(UserActivity.SingType.SETTING, null);
                break;
            case R.id.submit_btn:
                submitLogin();
                break;
            case R.id.password_view:
                // The number is passed to the reset page only when it is non-blank after trimming,
                // e.g. "  abc " is sent as "abc"; otherwise the page gets an empty bundle.
                if (!TextUtils.isEmpty(usernameInput.getText().toString().trim())) {
                    bundle.putString("mobile", usernameInput.getText().toString().trim());
                }
                userActivity.showPage(UserActivity.SingType.RESET_PWD, bundle);
                break;
            case R.id.register_bt:
                KeyboardUtils.hideKeyboard(getActivity());
                userActivity.showPage(UserActivity.SingType.REGISTER, null);
                break;
            case R.id.wx_sign_in:
                loginWithWeixin();
                break;
            case R.id.qq_sign_in:
                loginWithQq();
                break;
            case R.id.sina_sign_in:
                loginWithSina();
                break;
        }
    }


    /**
     * A new AuthManager is made on each tap; the callback's data string is tagged "Weixin" and
     * sent to getThirdPartyUserInfo with loginCallback, and any exception there is only printed.
     */
    private void loginWithWeixin() {

        AuthManager authManager = new AuthManager();

        authManager.setWechatAppId("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        authManager.loginWechat(getActivity(), new AuthManager.AuthCallback() {
            @Override
            public void onResult(int code, String data) {
                try {
                    NetManager.UserApi.getThirdPartyUserInfo(NetManager.UserApi.buildTdValidateParams(data, "Weixin"), loginCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Makes a Tencent instance and logs out any earlier session. If no valid session remains, it
     * starts login from this fragment, so the result returns through onActivityResult.
     */
    private void loginWithQq() {

        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", MyApp.getAppContext());

        // Throwable is caught so that a failure in the SDK's logout is logged while the login
        // attempt still goes ahead.
        try {
            tencent.logout(getActivity());
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.errorWithCause(tag, t.getMessage(), t);
        }
        if (!tencent.isSessionValid()) {
            tencent.login(this, "", qqAuthListener);
        }
    }

    /**
     * Shared by the WeChat, QQ and Weibo logins; callbacks that arrive after the fragment is
     * detached still use userActivity.
     */
    private NetManager.RequestCallback loginCallback = new NetManager.RequestCallback() {
        @Override
        public void onResponse(ApiResponse resp) {
            // Only a successful response with a non-empty body is handled; any other response is
            // dropped without a message.
            if (resp.isSuccess() && !TextUtils.isEmpty(resp.body)) {
                Logger.debug(tag, "" + resp.body);

                // The user object sits under the "result" key; getJSONObject gives null when that
                // key is absent, hence the null checks below.
                JSONObject json = com.alibaba.fastjson.JSON.parseObject(resp.body).getJSONObject("result");
                if (null != json) {
                    // The id is stored even when "result" is an empty object, in which case
                    // getString yields null.
                    DataManager.setId(json.getString("id"));
                }
                if (null != json && !json.isEmpty()) {
                    UserEntity user = com.alibaba.fastjson.JSON.parseObject(json.toJSONString(), UserEntity.class);
                    // mobile_status picks the next page. 0 or 2 opens BIND_MOBILE with a URL built
                    // from the user id, e.g. id 42 gives h5Url + "/user/bangmobile?uid=42". 1
                    // completes the login, and any other value is logged and shown in a toast
                    // before the user center opens.
                    int mobileStatus = json.getInteger("mobile_status");
                    switch (mobileStatus) {
                        case 0:
                        case 2:
                            Bundle bundle = new Bundle();
                            bundle.putString("bind.mobile", ZixunUrls.h5Url   + "/user/bangmobile?uid=" + user.getId());
                            // getActivity() is null once the fragment is detached, and then no
                            // page is shown.
                            if (getActivity() != null) {
                                ((UserActivity) getActivity()).showPage(UserActivity.SingType.BIND_MOBILE, bundle);
                            }
                            break;
                        case 1:
                            // Same save-and-broadcast steps as the password login, but neither a
                            // session id nor a mobile number is stored here.
                            DataManager.saveUserEntity(user);
                            // Sent through LocalBroadcastManager, so only receivers in this
                            // process registered for this action get it, with "exit" set to false.
                            Intent intent = new Intent("com.selsavex.zixiu.user_login");
                            intent.putExtra("exit", false);
                            LocalBroadcastManager.getInstance(MyApp.getAppContext()).sendBroadcast(intent);
                            userActivity.showPage(UserActivity.SingType.USER_CENTER, null);
                            break;
                        default:
                            Logger.error("SigninService", "\u672a\u77e5\u624b\u673a\u72b6\u6001 " + mobileStatus);

                            ToastUtils.show("\u672a\u77e5\u72b6\u6001:" + mobileStatus);
                            userActivity.showPage(UserActivity.SingType.USER_CENTER, null);
                            break;
                    }

                }
            }
        }
    };


    private void loginWithSina() {
        AuthManager authManager = new AuthManager();
        authManager.initWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "https://api.weibo.com/oauth2/default.html");
        authManager.loginWeibo(getActivity(), new AuthManager.AuthCallback() {
            @Override
            public void onResult(int code, String data) {
                // Only code 200 counts as success; the data, tagged "Sina", then follows the
                // shared loginCallback path, and any other code shows a failure toast.
                if (code == 200) {
                    // The authorization data is not written to the log
                    Logger.debug("Auth", "onComplete");
                    NetManager.UserApi.getThirdPartyUserInfo(NetManager.UserApi.buildTdValidateParams(data, "Sina"), loginCallback);
                } else {
                    ToastUtils.show("\u6388\u6743\u5931\u8d25");
                }
            }
        });
    }

    private void submitLogin() {

        // Untrimmed values are checked in order, username then password; the first empty one shows
        // a toast and returns before any request is made.
        String mobileNum = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(mobileNum)) {
            ToastUtils.show("\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        NetManager.UserApi.login(mobileNum, password, new ResponseCallback<UserEntity>() {
            @Override
            public void onResponse(ApiResponse<UserEntity> response) {

                try {
                    // Success needs both isSuccess and non-null data; the session id is taken from
                    // the response header.
                    if (response.isSuccess() && response.data != null) {
                        UserEntity user = response.data;
                        DataManager.saveUserEntity(user);
                        DataManager.setSessionId(response.header.sessionId);

                        // An empty mobile overwrites the stored one with "", so the next sign-in
                        // screen starts blank instead of showing an earlier number.
                        if (!TextUtils.isEmpty(user.getMobile())) {
                            DataManager.setMobile(user.getMobile());
                        } else {
                            DataManager.setMobile("");
                        }

                        Intent intent = new Intent("com.selsavex.zixiu.user_login");
                        intent.putExtra("exit", false);
                        LocalBroadcastManager.getInstance(MyApp.getAppContext()).sendBroadcast(intent);
                        userActivity.showPage(UserActivity.SingType.USER_CENTER, null);

                    } else {
                        // The message is read from "msg" under "msg_encrypted"; if either is
                        // missing an exception is thrown and the catch below shows the generic
                        // failure toast.
                        ToastUtils.show(response.json.getJSONObject("msg_encrypted").opt("msg").toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("\u767b\u9646\u5931\u8d25");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets the QQ SDK deliver its login result to qqAuthListener; the result is then also
        // passed on to super for any other handling.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqAuthListener);
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("WX", requestCode + " / " + resultCode);
    }

    /**
     * The base class's go-back hook does nothing on this screen.
     */
    @Override
    public void onGoBack() {

    }
}
