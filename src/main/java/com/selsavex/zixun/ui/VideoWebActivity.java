/*
 * createIntent fills the same URL and page-type extras under the WebActivity keys, and onCreate
 * adds the keep-screen-on flag after the parent's setup.
 */
package com.selsavex.zixun.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.selsavex.zixun.activity.WebActivity;

/**
 * WebActivity for video pages (links whose path contains "video"); the screen stays on while the
 * page is shown.
 */
public class VideoWebActivity extends WebActivity {

    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, VideoWebActivity.class);
        intent.putExtra(KEY_HEARDER_TYPE, getPageTypeByUrl(url));
        intent.putExtra(KEY_URL, url);
        // Starting an activity from a non-Activity context such as a service or the application
        // needs FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag belongs to this window, so it lasts only while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
