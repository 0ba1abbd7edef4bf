/*
 * A web screen that opens links carried inside JSON parameters, both at launch and when the page
 * navigates. At launch it reads the open_params_key extra. During navigation it reads a URL's
 * params query value and unwraps its data string. Both paths end in loadParamsUrl, which loads
 * that JSON's link value into the web view.
 */
package com.selsavex.zixun.ui.community;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.base.BaseWebActivity;

public class MeituActivity extends BaseWebActivity {

    @Override
    protected void initViews() {
        super.initViews();
        setTitle2(getString(R.string.meitu));

    }

    /**
     * For example, a params value of {"data":"{\"link\":\"L\"}"} yields data {"link":"L"}, loads L
     * and returns true, so the base class does not handle the URL. An empty params, an empty data
     * or malformed JSON falls through to the base handling.
     */
    @Override
    protected boolean handleUrlLoading(String url) {

        Uri uri = Uri.parse(url);
        String params = uri.getQueryParameter("params");
        if (!TextUtils.isEmpty(params)) {
            try {
                String link = JSON.parseObject(params).getString("data");
                if (!TextUtils.isEmpty(link)) {
                    loadParamsUrl(link);
                    return true;
                }
            } catch (RuntimeException e) {
                // params 格式不正确时按普通链接处理
            }
        }
        return super.handleUrlLoading(url);
    }

    @Override
    protected void onLoginSuccess() {

    }

    @Override
    protected void initListeners() {

        // The launch extra is parsed by the same loadParamsUrl, and without it this method loads
        // nothing.
        String openObj = getIntent().getStringExtra("open_params_key");
        if (!TextUtils.isEmpty(openObj)) {
            loadParamsUrl(openObj);
        }
    }

    private void loadParamsUrl(String openObj) {
        // A JSON object without a link key, or with an empty link, leaves the web view unchanged.
        JSONObject jsonObject = JSON.parseObject(openObj);
        if (jsonObject != null && jsonObject.containsKey("link")) {

            //跳转链接
            String link = jsonObject.getString("link");
            if (!TextUtils.isEmpty(link)) {
                mWebView.loadUrl(link);
            }
        }

    }
}
