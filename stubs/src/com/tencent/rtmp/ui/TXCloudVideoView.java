// Stand-in for the Tencent LiteAV TXCloudVideoView: the video surface container; with no engine behind it, it stays an empty frame.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void disableLog(boolean disable) {
    }

    public void enableHardwareDecode(boolean enable) {
    }
}
