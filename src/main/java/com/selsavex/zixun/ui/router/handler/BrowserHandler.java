/*
 * Opens http and https URLs. A caller-supplied Opener takes precedence; otherwise the handler
 * builds a web-view intent, switches to the video variant for video paths, and starts it in the
 * way the context allows.
 */
package com.selsavex.zixun.ui.router.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.selsavex.zixun.activity.WebActivity;
import com.selsavex.zixun.ui.VideoWebActivity;
import com.selsavex.zixun.ui.router.UrlRouter;

public class BrowserHandler extends BaseUrlHandler {

    protected UrlRouter.Opener opener;
    protected int requestCode;

    public BrowserHandler(Context context, UrlRouter.Opener opener, Uri uri, int requestCode, Fragment fragment) {
        super(uri, context, fragment);
        this.opener = opener;
        this.requestCode = requestCode;
    }

    @Override
    public void execute() {
        // The opener receives the whole URI string, including the query.
        if (null != opener)
            opener.open(context, uri.toString(), requestCode, fragment);
        else if (null != context) {
            Intent intent = WebActivity.createIntent(context, uri.toString());
            String path = uri.getPath();
            // The check is a case-sensitive substring match anywhere in the path, so a path such
            // as /list/video2 also selects VideoWebActivity.
            if(!TextUtils.isEmpty(path) && path.contains("video")){
                intent = VideoWebActivity.createIntent(context, uri.toString());
            }
            if (null != intent) {
                // Only an Activity or fragment can start an activity for a result; the fragment is
                // preferred so its own onActivityResult receives requestCode.
                if (context instanceof Activity) {
                    if (null != fragment)
                        fragment.startActivityForResult(intent, requestCode);
                    else
                        ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        }
    }
}
