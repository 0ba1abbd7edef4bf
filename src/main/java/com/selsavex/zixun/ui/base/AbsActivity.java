/*
 * Activity base that starts the push service on every creation, paints the navigation bar white on
 * API 25 and later, and detaches the presenter when destroyed.
 */
package com.selsavex.zixun.ui.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.igexin.sdk.PushManager;
import com.selsavex.tracking.Logger;
import com.selsavex.core.mvp.BasePresenter;

public abstract class AbsActivity<P extends BasePresenter> extends AppCompatActivity {

    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initPush();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            getWindow().setNavigationBarColor(Color.WHITE);
        }
    }
    /**
     * Passes the application context rather than the activity, so the push service keeps no
     * reference to this activity.
     */
    private void initPush() {
        Logger.debug("GetuiSdkDemo", "initializing sdk...");
        //初始化个推消息中心
        PushManager.getInstance().initialize(this.getApplicationContext());
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter stays null unless a subclass assigns it, hence the check.
        if (presenter != null) {
            presenter.detach();
        }
    }
}
