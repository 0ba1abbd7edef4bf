/*
 * Shows the user's own questions as a web page. newInstance sets extra_url to the question-type
 * listing and extra_title, and BaseWebFragment reads these arguments and renders them inside the
 * shared webview layout.
 */
package com.selsavex.zixun.ui.wenda.fragment;

import android.os.Bundle;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.base.BaseWebFragment;

/**
 *  我的提问
 *
 */
public class MyQuestionFragment extends BaseWebFragment {
    public static MyQuestionFragment newInstance() {
        MyQuestionFragment fragment = new MyQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_url", "http://news.example/wenda/my_ask/?type=question");
        bundle.putString("extra_title","我的提问");
        fragment.setArguments(bundle);
        return  fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_public_webview;
    }
}
