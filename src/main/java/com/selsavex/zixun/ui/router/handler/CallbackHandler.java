/*
 * Delivers the data value of an alert URL back to the caller, without starting any activity.
 */
package com.selsavex.zixun.ui.router.handler;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.selsavex.zixun.ui.router.UrlRouter;

public class CallbackHandler extends BaseUrlHandler {


    public CallbackHandler(Uri uri, UrlRouter.Opener opener, Context context, int requestCode, Fragment fragment) {
        super(uri, context, fragment);
    }

    @Override
    public void execute() {
        // The fragment is preferred over the context. If neither implements ResultCallback,
        // nothing happens; data may be null.
        if (null != fragment && fragment instanceof UrlRouter.ResultCallback) {
            ((UrlRouter.ResultCallback) fragment).onResult(data);
        } else if (null != context && context instanceof UrlRouter.ResultCallback) {
            ((UrlRouter.ResultCallback) context).onResult(data);
        }
    }
}
