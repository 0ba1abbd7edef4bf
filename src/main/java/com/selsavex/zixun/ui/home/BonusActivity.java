/*
 * Shows a full-screen bonus layout. Tapping its inner view opens a fixed web page through
 * UrlRouter and closes this screen. Tapping the surrounding parent only closes it, with a fade
 * animation.
 */
package com.selsavex.zixun.ui.home;

import android.view.View;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.router.UrlRouter;

public class BonusActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bonus;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {
        findViewById(R.id.bonus_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing right after navigating keeps this overlay off the back stack, so going
                // back from the page skips it.
                UrlRouter.navigate(BonusActivity.this,"http://m.portal.example/page/zxyhq.html");
                finish();
            }
        });

        // 空白处点击事件
        ((View)findViewById(R.id.bonus_view).getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }
}
