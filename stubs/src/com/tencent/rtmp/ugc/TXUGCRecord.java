// Stand-in for the Tencent UGC TXUGCRecord: there is no camera engine, so the preview stays empty and startRecord refuses with an error code.
package com.tencent.rtmp.ugc;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXUGCRecord {
    private static TXUGCRecord instance;

    private TXRecordCommon.ITXVideoRecordListener recordListener;

    private TXUGCRecord() {
    }

    public static synchronized TXUGCRecord getInstance(Context context) {
        if (instance == null) {
            instance = new TXUGCRecord();
        }
        return instance;
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        recordListener = listener;
    }

    /**
     * Returns 0, the real success code, although config and videoView are ignored and no camera is
     * opened.
     */
    public int startCameraSimplePreview(TXRecordCommon.TXUGCSimpleConfig config, TXCloudVideoView videoView) {
        return 0;
    }

    public void stopCameraPreview() {
    }

    public boolean switchCamera(boolean isFront) {
        return false;
    }

    /**
     * Nothing can be recorded here, so no record callbacks will come.
     */
    public int startRecord() {
        return -1;
    }

    public int stopRecord() {
        return 0;
    }
}
