// Stand-in for the Tencent UGC TXUGCPublish: there is no upload service, so every publish ends with a failed result.
package com.tencent.rtmp.ugc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TXUGCPublish {
    private TXRecordCommon.ITXVideoPublishListener listener;

    public TXUGCPublish(Context context) {
    }

    public void setListener(TXRecordCommon.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    /**
     * The failure is reported on the main thread after this call returns, as the real upload
     * answers later.
     */
    public int publishVideo(TXRecordCommon.TXPublishParam param) {
        final TXRecordCommon.ITXVideoPublishListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    TXRecordCommon.TXPublishResult result = new TXRecordCommon.TXPublishResult();
                    result.retCode = -1;
                    result.descMsg = "video upload is not available";
                    target.onPublishComplete(result);
                }
            });
        }
        return 0;
    }
}
