/*
 * Shows a web page for binding a mobile number, loaded from the URL in the "bind.mobile" argument,
 * inside the shared header that BaseFragment wires up. The header's skip text goes straight to the
 * user center, and the back image hands off to the activity's back handling. When the page
 * navigates to a URL whose path is exactly /userCenter, the fragment requests the third-party user
 * info. bindCallback then uses the returned mobile_status to choose the outcome: save the user,
 * broadcast a login and open the user center, or report an error. Several paths cast the host to
 * UserActivity, so it is expected to be one.
 */
package com.selsavex.zixun.fragment.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvanex.Logger;
import com.selsavex.common.qopenengine.ApiResponse;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.UserActivity;
import com.selsavex.zixun.config.AppKeys;
import com.selsavex.zixun.fragment.base.BaseFragment;
import com.selsavex.zixun.model.user.UserEntity;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.NetManager;
import com.selsavex.zixun.widget.ZXWebView;

public class BindMobileFragment extends BaseFragment {

    private ZXWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View bindMobileView = inflater.inflate(R.layout.fragment_bind_mobile, container, false);
        initBindViews(bindMobileView);
        return bindMobileView;
    }

    private void initBindViews(View view) {
        // initViews must run first because it fills rightText, leftImage and titleText, which the
        // lines below use.
        initViews(view);
        rightText.setText(R.string.skip);
        rightText.setVisibility(View.VISIBLE);
        // Skip leaves the binding entirely and opens the user center without waiting for any
        // server result.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UserActivity) getActivity()).showPage(UserActivity.SingType.USER_CENTER, null);
            }
        });
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        webView = (ZXWebView) view.findViewById(R.id.webView);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title callback can arrive after the header is gone, so a null titleText is
                // skipped; an empty page title falls back to the fixed binding title.
                if (titleText != null) {
                    titleText.setText(TextUtils.isEmpty(title) ? "绑定手机号" : title);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug("TAG", url);
                boolean flag;

                if ("/userCenter".equals(Uri.parse(url).getPath())) {
                    flag = false;

                    NetManager.UserApi.getThirdPartyUserInfo(AppKeys.buffer.toString(), bindCallback);
                } else {
                    flag = super.shouldOverrideUrlLoading(view, url);
                }

                return flag;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // getArguments() must carry the "bind.mobile" URL, because without arguments this call
        // throws.
        webView.loadUrl(getArguments().getString("bind.mobile"));
    }

    /**
     * Handles the user-info reply. Anything other than a successful response with a non-empty body
     * is ignored without feedback.
     */
    private NetManager.RequestCallback bindCallback = new NetManager.RequestCallback() {

        @Override
        public void onResponse(ApiResponse response) {
            if (response.isSuccess()) {
                if (!TextUtils.isEmpty(response.body)) {
                    Logger.debug(tag, "" + response.body);
                    JSONObject data = JSON.parseObject(response.body).getJSONObject("result");
                    if (data != null) {
                        // The id is stored whenever a result object exists, even one with no other
                        // fields.
                        DataManager.setId(data.getString("id"));
                    }
                    if (data != null && !data.isEmpty()) {
                        UserEntity result = JSON.parseObject(data.toJSONString(), UserEntity.class);
                        final int mobileState = data.getInteger("mobile_status");

                        // mobile_status picks the outcome: 1 means the binding succeeded, 0 and 2
                        // are shown as errors and go back, and any other value is logged but still
                        // leads to the user center.
                        switch (mobileState) {
                            case 0:
                            case 2:
                                ToastUtils.show("手机号绑定状态错误(" + mobileState + ")");
                                // getActivity() is null if the fragment detached before the reply
                                // arrived, so it is checked before going back.
                                if (getActivity() != null) {
                                    getActivity().onBackPressed();
                                }
                                break;
                            case 1:
                                // The entity parsed from the same result object is saved first,
                                // then a local login broadcast with exit set to false is sent
                                // through the app-wide LocalBroadcastManager.
                                DataManager.saveUserEntity(result);
                                Intent intent = new Intent("com.selsavex.zixiu.user_login");
                                intent.putExtra("exit", false);
                                LocalBroadcastManager.getInstance(MyApp.getAppContext())
                                        .sendBroadcast(intent);

                                if (getActivity() instanceof UserActivity) {
                                    ((UserActivity) getActivity()).showPage(UserActivity.SingType.USER_CENTER, null);
                                }
                                break;
                            default:
                                Logger.error("SigninService", "未知手机状态 " + mobileState);
                                ToastUtils.show("未知状态:" + mobileState);
                                if (getActivity() instanceof UserActivity) {
                                    ((UserActivity) getActivity()).showPage(UserActivity.SingType.USER_CENTER, null);
                                }
                                break;

                        }
                    }
                }
            }
        }
    };

    /**
     * Back requests from scheme handling return to the login page rather than to the previous
     * screen.
     */
    @Override
    public void onGoBack() {
        ((UserActivity) getActivity()).showPage(UserActivity.SingType.LOGIN, null);
    }

}
