/*
 * Chooses a video source from the launching intent and plays it in a VideoView with the stock
 * media controller. Playback follows the activity lifecycle: it pauses in onPause and is stopped
 * in onDestroy. The chosen flag is set once in initViews and decides two things: whether the
 * right-hand "next" text appears, and whether initListeners installs its handler. For that reason
 * initViews must run before initListeners.
 */
package com.selsavex.zixun.ui.post.video;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;

import com.selsavex.zixun.R;
import com.selsavex.zixun.model.post.VideoFileEntity;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.post.WritePostVideoActivity;

/**
 * Plays one video: a local file passed as a VideoFileEntity under "video", or a URL from
 * createIntent. Started from ChooseVideoActivity (which also puts "from" and the community), it
 * offers "next", which opens WritePostVideoActivity with the chosen file.
 */
public class VideoPlayActivity extends BaseActivity {

    /**
     * Extra set only by createIntent, and read only when no "video" entity was passed.
     */
    private static final String KEY_VIDEO_URL = "video_url";

    @BindView(R.id.video_view)
    VideoView mVideoView;

    private VideoFileEntity video;
    /**
     * True only when a VideoFileEntity arrived and the intent also has "from"; a URL-only launch
     * is play-only.
     */
    private boolean chosen;

    public static Intent createIntent(Context context, String videoUrl) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(KEY_VIDEO_URL, videoUrl);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void initViews() {
        setNavIcon(ContextCompat.getDrawable(this, R.drawable.ic_back_white));
        video = getIntent().getParcelableExtra("video");
        // A passed entity's URL takes precedence over the KEY_VIDEO_URL extra.
        String url = video != null ? video.getVideoUrl() : getIntent().getStringExtra(KEY_VIDEO_URL);
        chosen = video != null && getIntent().hasExtra("from");
        if (chosen) {
            setRightText(getString(R.string.next_step));
            setRightTextColor(android.R.color.white);
        }
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setVideoPath(url);
        mVideoView.start();
    }

    @Override
    protected void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Play-only launches get just the back handler.
        if (!chosen) {
            return;
        }
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoPlayActivity.this, WritePostVideoActivity.class);
                intent.putExtra("video", video);
                intent.putExtra("communityId", getIntent().getStringExtra("communityId"));
                intent.putExtra("communityTitle", getIntent().getStringExtra("communnityTitle"));
                intent.putExtra("isimprot", true);
                startActivity(intent);
                // Finishing here takes the player off the back stack, so pressing back from the
                // writing page does not return to it.
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Stops playback before the base class teardown runs.
        mVideoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "video_play";
    }
}
