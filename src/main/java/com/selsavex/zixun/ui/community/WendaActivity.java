/*
 * Hosts the wenda web page on BaseWebActivity. The page comes from a JSON string, either the
 * open_params_key extra at start or the data field inside a URL's params query parameter during
 * navigation; a link field wins, else open_tab_key tab_wenda loads a fixed page. Request code 1001
 * ties LoginByPhoneActivity to a reload of the web view.
 */
package com.selsavex.zixun.ui.community;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.StringEvent;
import com.selsavex.zixun.ui.base.BaseWebActivity;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;

public class WendaActivity extends BaseWebActivity {

    @Override
    protected void onLoginSuccess() {
        startActivityForResult(LoginByPhoneActivity.createIntent((Context) this), 1001);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle2(getString(R.string.wenda));
        setRightIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_search));
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search is not handled here; a StringEvent carrying "Question" is posted on RxBus
                // for other listeners.
                RxBus.getInstance().post(new StringEvent("Question"));
            }
        });
    }

    @Override
    protected void initListeners() {
        final String openParams = getIntent().getStringExtra("open_params_key");
        if(!TextUtils.isEmpty(openParams)) {
            loadFromJson(openParams);
        }
    }

    @Override
    protected boolean handleUrlLoading(String url) {
        Uri uri = Uri.parse(url);
        // For example, a params value of {"data":"{\"link\":...}"} passes its inner data string to
        // loadFromJson and takes over the navigation; with no data, or on malformed JSON, the base
        // class decides.
        String params = uri.getQueryParameter("params");
        if(!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = JSON.parseObject(params);
                String data = jsonObject != null ? jsonObject.getString("data") : null;
                if(!TextUtils.isEmpty(data)) {
                    loadFromJson(data);
                    return true;
                }
            } catch (JSONException e) {
                // fall through to default handling
            }
        }
        return super.handleUrlLoading(url);
    }

    private void loadFromJson(String openParams){
        JSONObject jsonObject = JSON.parseObject(openParams);
        if(jsonObject != null) {
            String link = jsonObject.getString("link");
            String openTabKey = jsonObject.getString("open_tab_key");
            // link takes precedence; open_tab_key is checked only when no link is given, and any
            // other tab key loads nothing.
            if(!TextUtils.isEmpty(link)) {
                mWebView.loadUrl(link);
            } else if(!TextUtils.isEmpty(openTabKey) &&
                    "tab_wenda".equals(openTabKey)) {
                mWebView.loadUrl("http://m.portal.example/wenda/");
            }
        }
    }

    @Override
    public void shareCheck(boolean canshare) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1001) {
            if(mWebView != null) {
                // Reloads on any result code for request 1001, including a cancelled login.
                mWebView.reload();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
