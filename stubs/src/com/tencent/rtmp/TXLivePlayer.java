// Stand-in for the Tencent LiteAV TXLivePlayer: there is no playback engine, so it keeps its settings, shows nothing and sends no events.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    private ITXLivePlayListener playListener;
    private TXCloudVideoView playerView;
    private TXLivePlayConfig config;
    private int renderMode;
    private int renderRotation;
    private boolean hardwareDecode;

    public TXLivePlayer(Context context) {
    }

    public boolean enableHardwareDecode(boolean enable) {
        hardwareDecode = enable;
        return true;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        playListener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    /**
     * Returns 0, the real player's success code, for any url and type, even an empty one that the
     * real player rejects; no play events follow.
     */
    public int startPlay(String playUrl, int playType) {
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        return 0;
    }

    public void pause() {
    }

    public void resume() {
    }
}
