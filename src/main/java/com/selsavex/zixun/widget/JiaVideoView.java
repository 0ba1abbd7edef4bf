/*
 * Extends the standard JC video player with its own layout, a share button, per-screen-mode
 * control visibility and a rotated picture. setUp sets the title and shows or hides controls by
 * currentScreen. showWifiDialog swaps the non-Wi-Fi prompt for a DialogUtils dialog. onClick makes
 * the back button finish the host Activity in normal mode. onInfo rotates the shared texture view
 * when the first frame renders, using the value last given to setDirection, so setDirection has to
 * be called before rendering starts for that video.
 */
package com.selsavex.zixun.widget;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import com.selsavex.zixun.R;
import com.selsavex.zixun.util.DialogUtils;

/**
 * 视频播放控件
 */
public class JiaVideoView extends JCVideoPlayerStandard {
    /**
     * Direction codes for setDirection; onInfo turns 1 into 90°, 2 into 180°, 3 into 270° and 4
     * into 0°.
     */
    public static final int HORIZONTAL_STATE = 1;
    public static final int VERTICAL_STATE = 2;
    public static final int HORIZONTAL_REVERSE_STATE = 3;
    public static final int VERTICAL_REVERSE_STATE = 4;

    public View shareBtn;
    /**
     * Starts at 0, which matches no constant, so onInfo leaves the picture at 0 degrees until
     * setDirection is called.
     */
    public int direction = 0;


    public JiaVideoView(Context context) {
        super(context);
    }

    public JiaVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Looked up after super.init, which builds the view tree from getLayoutId, so the share
        // button already exists here.
        shareBtn = findViewById(R.id.share_btn_layout);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_jia_video_view;
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        // With no extra objects there is no title, and the per-mode control setup below is skipped
        // too, leaving the controls as super.setUp left them.
        if (objects.length == 0) return;
        // toString is called on objects[0], so the first extra object must not be null.
        titleTextView.setText(objects[0].toString());
        // 2: 全屏, 0: 普通, 3: 小窗
        if (currentScreen == 2) {
            fullscreenButton.setImageResource(R.drawable.jc_shrink);
            backButton.setVisibility(View.VISIBLE);
            shareBtn.setVisibility(View.GONE);

            tinyBackImageView.setVisibility(View.INVISIBLE);
            batteryTimeLayout.setVisibility(View.INVISIBLE);

        } else if (currentScreen == 0) {
            fullscreenButton.setImageResource(R.drawable.jc_enlarge);
            shareBtn.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);

            tinyBackImageView.setVisibility(View.INVISIBLE);
            batteryTimeLayout.setVisibility(View.INVISIBLE);

        } else if (currentScreen == 3) {
            tinyBackImageView.setVisibility(View.VISIBLE);
            // Tiny-window mode hides all seven control groups that setAllControlsVisible takes, so
            // only the tiny back button stays visible.
            setAllControlsVisible(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);

        }
    }


    @Override
    public void showWifiDialog(int url) {
        // Confirm dismisses the dialog, reports event 101, starts playback and records in the
        // static flag that the tip was shown. Cancel only dismisses, and in fullscreen (2) also
        // leaves the fullscreen layout.
        DialogUtils.showDialog(getContext(),
                R.string.blank,
                R.string.tips_not_wifi,
                R.string.tips_not_wifi_confirm,
                R.string.tips_not_wifi_cancel,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.getDialog().dismiss();
                        onEvent(101);
                        startVideo();
                        // A static flag, so it is shared by every player instance in the process.
                        JCVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.getDialog().dismiss();
                        if (currentScreen == 2) {
                            clearFullscreenLayout();
                        }
                    }
                }, false);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.back) {
            // Back finishes the Activity only in normal mode (0); in other modes only the
            // superclass click handling runs. If the context is not an Activity, the failed cast
            // is caught and printed.
            if (currentScreen == 0) {
                try {
                    ((Activity) getContext()).finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                float degrees = 0;
                // For example, direction 3 gives 270 degrees; any value outside 1 to 4 leaves
                // degrees at 0.
                switch (direction) {
                    case HORIZONTAL_STATE:
                        degrees = 90;
                        break;
                    case VERTICAL_STATE:
                        degrees = 180;
                        break;
                    case HORIZONTAL_REVERSE_STATE:
                        degrees = 270;
                        break;
                    case VERTICAL_REVERSE_STATE:
                        degrees = 0;
                        break;
                }
                // The rotation is applied only when JCMediaManager.textureView is set, since rendering may start
                // before it exists.
                if (JCMediaManager.textureView != null) {
                    JCMediaManager.textureView.setRotation(degrees);
                }
                break;
        }
    }
}
