/*
 * Base for handlers that launch an Intent. Subclasses only supply buildIntent; execute chooses
 * between a start for a result and a new-task start.
 */
package com.selsavex.zixun.ui.router.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.selsavex.zixun.ui.router.StringUtils;
import com.selsavex.zixun.ui.router.handler.BaseUrlHandler;

import org.json.JSONException;

public abstract class IntentHandler extends BaseUrlHandler {

    /**
     * Extra that subclasses set to false to force a plain new-task start; it stays on the intent
     * sent to the target.
     */
    public final String RESULT_FLAG_KEY = "CAN_USE_FOR_RESULT";

    protected int requestCode;

    public IntentHandler(Context context, Uri uri, int requestCode, Fragment fragment) throws JSONException {
        super(uri, context, fragment);
        this.requestCode = requestCode;

        // An empty url means params was missing or had no url key. The exception is caught in
        // UrlRouter.navigate, so the URL is ignored.
        if (StringUtils.isEmpty(url))
            throw new NullPointerException("open operate url can not be null");
    }

    @Override
    public void execute() {
        if (null != context) {
            Intent intent = buildIntent();
            if (null != intent)
            {
                // Defaults to true when the extra is absent, so intents that never set it start
                // for a result from an Activity.
                boolean canUseForresult = intent.getBooleanExtra(RESULT_FLAG_KEY, true);
                if (context instanceof Activity && canUseForresult) {
                    if (null != fragment)
                        fragment.startActivityForResult(intent, requestCode);
                    else
                        ((Activity) context).startActivityForResult(intent, requestCode);
                }else {
                    // Required for a start from a non-Activity context; it also applies when the
                    // flag is false.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }

    protected abstract Intent buildIntent();
}
