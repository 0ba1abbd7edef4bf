// Stand-in for the dou361 ijkplayer IjkVideoView: with no player engine it stays an empty frame, keeps its settings and never calls its listeners.
package com.dou361.ijkplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoView extends FrameLayout {
    private String videoPath;
    private int aspectRatio;
    private int render;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public void setRender(int render) {
        this.render = render;
    }

    /**
     * Does nothing here, unlike the ijkplayer view, which starts playback; seekTo, onPause,
     * onResume and stopPlayback are empty too, and the stored listeners are never called.
     */
    public void start() {
    }

    public void seekTo(int msec) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void stopPlayback() {
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }
}
