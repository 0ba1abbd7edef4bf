/*
 * Opens the web page whose address is the url value inside params, not the zxtt URI itself.
 */
package com.selsavex.zixun.ui.router.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.selsavex.zixun.activity.WebActivity;

import org.json.JSONException;

public class WebPageHandler extends IntentHandler {

    public WebPageHandler(Context context, Uri uri, int requestCode, Fragment fragment) throws JSONException {
        super(context, uri, requestCode, fragment);
    }

    @Override
    protected Intent buildIntent() {
        // The url is non-empty here because the IntentHandler constructor rejects empty values.
        return WebActivity.createIntent(context, url);
    }
}
