/*
 * Shows the user's answered questions as a web page. newInstance stores the page address and title
 * as arguments under extra_url and extra_title for BaseWebFragment, and the page is drawn in the
 * shared webview layout.
 */
package com.selsavex.zixun.ui.wenda.fragment;

import android.os.Bundle;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.base.BaseWebFragment;

public class MyAnswerFragment extends BaseWebFragment {

    public static MyAnswerFragment newInstance() {
        MyAnswerFragment fragment = new MyAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_url", "http://news.example/wenda/my_ask/?type=answer");
        bundle.putString("extra_title", "已回答");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_public_webview;
    }

}
