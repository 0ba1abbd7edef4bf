package com.selsavex.zixun.ui;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.fragment.account.AccountFragment;

/**
 * Empty container activity that hosts AccountFragment.
 */
public class AccountManagerActyivity extends BaseActivity {
    @Override
    protected void initViews() {
        // A new fragment is added on each initViews call, so a recreated activity may stack
        // another instance.
        getSupportFragmentManager().beginTransaction().add(R.id.empty_container, new AccountFragment()).commit();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_empty;
    }

    @Override
    public String getPageName() {
        // Page name reported by the base activity.
        return "AccountManager";
    }

    public static void launch(FragmentActivity activity) {
        activity.startActivity(new Intent(activity, AccountManagerActyivity.class));
    }
}
