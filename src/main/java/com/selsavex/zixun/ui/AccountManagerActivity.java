/*
 * Account management screen that inflates its layout, reports the page name "AccountManager", and
 * does nothing in its view and listener hooks.
 */
package com.selsavex.zixun.ui;

import android.content.Context;
import android.content.Intent;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.base.BaseActivity;

/**
 * <p/>
 * Description ：账号管理
 */
public class AccountManagerActivity extends BaseActivity {

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_manager;
    }

    @Override
    public String getPageName() {
        return "AccountManager";
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so callers should pass an Activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AccountManagerActivity.class);
        context.startActivity(intent);
    }
}
