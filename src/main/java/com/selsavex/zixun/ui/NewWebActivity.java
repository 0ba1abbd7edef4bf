/*
 * WebActivity variant that sends links opened inside it to UrlRouter instead of loading them
 * itself, and is started with a page type derived from the URL.
 */
package com.selsavex.zixun.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selsavex.zixun.activity.WebActivity;
import com.selsavex.zixun.ui.router.UrlRouter;

/**
 * <p>Description  : NewWebActivity.</p>
 */

public class NewWebActivity extends WebActivity {

    public static void start(Context context, String alternativeUrl) {
        // getPageTypeByUrl comes from WebActivity and picks the page type that createIntent2
        // stores with the URL.
        context.startActivity(createIntent2(context, getPageTypeByUrl(alternativeUrl), alternativeUrl));
    }

    @Override
    protected void openUrl(String url) {
        UrlRouter.navigate(this, url);
    }

    public static Intent createIntent2(Context context, int type, String url) {
        Intent intent = new Intent(context, NewWebActivity.class);
        intent.putExtra("heate_type", type);
        intent.putExtra("web_url", url);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity; an
        // Activity context keeps the new page in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
