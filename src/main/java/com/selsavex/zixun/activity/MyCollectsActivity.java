/*
 * Opens the collects page in the WebActivity screen by filling the URL and header type extras
 * before WebActivity's setup.
 */
package com.selsavex.zixun.activity;

import android.os.Bundle;

/**
 * 我的收藏: the collects page (the address DownCollectTask reads the list from) in the web screen.
 */
public class MyCollectsActivity extends WebActivity {

    private static final String COLLECTS_URL = "http://m.news.example/news/my_collects/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras go into the intent before super.onCreate, so WebActivity's onCreate finds
        // them there.
        getIntent().putExtra(KEY_URL, COLLECTS_URL);
        getIntent().putExtra(KEY_HEARDER_TYPE, getPageTypeByUrl(COLLECTS_URL));
        super.onCreate(savedInstanceState);
    }
}
