/*
 * Plays back a recorded video file and lets the user either discard it or keep it and go on to
 * write a post. onCreate reads the path, cover path and duration from the launching intent into a
 * VideoFileEntity, then binds the views, wires the control buttons and starts a TXLivePlayer on
 * the file. isPlaying, stayPaused and resumeNeeded together decide whether onPause pauses the
 * player and onResume resumes it. submitVideo moves the file, registers it and its cover with
 * MediaStore, then opens the writing screen. A default-type PopWindowEvent on the bus deletes the
 * file and closes the screen.
 */
package com.selsavex.zixun.ui.post;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.PopWindowEvent;
import com.selsavex.zixun.model.post.VideoFileEntity;
import com.selsavex.zixun.util.PopWindowHelper;
import com.selsavex.zixun.widget.VideoControlView;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;

import rx.Subscription;

public class VideoPreviewActivity extends AppCompatActivity {

    private TXCloudVideoView playerView;
    private TXLivePlayer player;
    private TXLivePlayConfig playConfig;

    /**
     * Read from the path extra and used by startPlayback, saveVideoToGallery and deleteVideoFile.
     * It is not updated after the file is moved, so videoEntity holds the new location while this
     * field keeps the old one.
     */
    private String videoPath;

    /**
     * Set by startPlayback and cleared by stopPlayer. onPause and onResume only touch the player
     * while it is true.
     */
    boolean isPlaying = false;
    /**
     * Not set anywhere in this class, so it stays false and onPause pauses any playing player.
     */
    boolean stayPaused = false;

    /**
     * Set when onPause pauses the player and cleared when onResume resumes it, so a resume only
     * follows a pause this screen made.
     */
    boolean resumeNeeded = false;
    private String coverPath;
    private float videoTime;

    private VideoControlView controlView;
    private rx.subscriptions.CompositeSubscription subscriptions;

    private VideoFileEntity videoEntity;

    /**
     * On event -2301, a toast is shown and the same path is started again with the listener still
     * attached. On event 2006, stopPlayer runs with clear false, which removes this listener, and
     * startPlayback attaches it again and starts the file over.
     */
    ITXLivePlayListener playListener = new ITXLivePlayListener() {
        @Override
        public void onPlayEvent(int event, Bundle param) {
            if (event == -2301) {
                Toast.makeText(VideoPreviewActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                player.startPlay(videoPath, 6);
            } else if (event == 2006) {

                stopPlayer(false);
                startPlayback(videoPath);
            }
        }

        @Override
        public void onNetStatus(Bundle bundle) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoEntity = new VideoFileEntity();
        // These flags keep the display on while the preview is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_viedo_preview);
        videoPath = getIntent().getStringExtra("path");
        coverPath = getIntent().getStringExtra("coverpath");
        // The duration defaults to 0 when the time extra is absent. The entity gets it cut to a
        // long, so a time of 9.8 is stored as 9.
        videoTime = getIntent().getFloatExtra("time",0L);

        videoEntity.setVideoUrl(videoPath);
        videoEntity.setVideoPlayTime((long) videoTime);
        videoEntity.setVideoPreviewUrl(coverPath);

        // findViews must run before initControls and initPlayer, which use controlView and
        // playerView.
        findViews();

        initExtra();
        initControls();
        initPlayer();
        // Events are observed on the main thread. A default-type PopWindowEvent deletes the video
        // file and closes the screen with a fade.
        addSubscription(RxBus.getInstance().toObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new rx.functions.Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof PopWindowEvent && ((PopWindowEvent) o).getType() == PopWindowEvent.defaultType) {
                    deleteVideoFile();
                    finish();
                    overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                }
            }
        }).subscribe());
    }

    /**
     * Creates the composite on first use and ignores a null subscription. onDestroy unsubscribes
     * everything added here at once.
     */
    protected void addSubscription(final Subscription subscription) {
        if (null != subscription) {
            if (null == subscriptions) {
                subscriptions = new rx.subscriptions.CompositeSubscription();
            }

            subscriptions.add(subscription);
        }
    }

    /**
     * Sets up the player with software decoding, portrait rotation and full-fill rendering, then
     * starts playback. playerView and videoPath must already be set.
     */
    private void initPlayer(){
        player = new TXLivePlayer(this);
        player.enableHardwareDecode(false);
        player.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        playerView.disableLog(true);
        playConfig  = new TXLivePlayConfig();
        player.setConfig(playConfig);
        startPlayback(videoPath);
    }

    private void initExtra() {

    }

    private void initControls(){
        controlView.setOnViewControlListener(new VideoControlView.OnViewControlListener() {
            //开始录制
            @Override
            public void startVideo() {

            }

            //录制结束
            @Override
            public void finishRecord(float time) {
                // Overwrites the duration that saveVideoToGallery later writes to MediaStore, but
                // not the value already put into videoEntity.
                videoTime = time;
            }

            //关闭页面
            @Override
            public void closeActivity() {
                finish();
                overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
            }

            //切换摄像头
            @Override
            public void switchVideo() {

            }

            @Override
            public void submitVideo() {
                // saveVideoToGallery moves the file and updates videoEntity's URL before the
                // entity goes into the intent, while the path extra still carries the old
                // videoPath.
                saveVideoToGallery();
                Intent intent = new Intent(VideoPreviewActivity.this, WritePostVideoActivity.class);
                intent.putExtra("video",videoEntity);
                intent.putExtra("path",videoPath);
                startActivity(intent);
                finish();
            }

            //选择视频
            @Override
            public void improtVideo() {
                startActivity(new Intent(VideoPreviewActivity.this, ChooseVideoActivity.class));
            }

            @Override
            public void delReturnRecord() {
                // No file is deleted here. This screen deletes the file only when the bus delivers
                // a default-type PopWindowEvent.
                PopWindowHelper.showDeleteVideoPopup(controlView,VideoPreviewActivity.this);
            }

            @Override
            public void stopVideo() {

            }
        });
    }

    /**
     * If no file exists at videoPath, nothing is moved or registered, but the screen closes either
     * way. The first target is the public Movies folder under the same file name. After the move,
     * videoEntity points at the new path, a MediaStore row is inserted for it and insertThumbnail
     * links the cover.
     */
    private void saveVideoToGallery() {
        File file = new File(videoPath);
        if (file.exists()) {
            try {
                File newFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + File.separator  + file.getName());
                if (!newFile.exists()) {
                    //目标文件不存在时改用应用的外部文件目录
                    newFile = new File(getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath() + File.separator  + file.getName());
                }
                file.renameTo(newFile);
                videoEntity.setVideoUrl(newFile.getAbsolutePath());
                ContentValues values = buildVideoValues(newFile,coverPath);
                // DATE_TAKEN, the MIME type and the duration are added on top of buildVideoValues.
                // Any exception in these steps is printed, and the screen still closes.
                values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                values.put(MediaStore.Video.Media.DURATION, videoTime);
                getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                insertThumbnail(newFile.getPath(),coverPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }

    /**
     * Fills the MediaStore columns that come from the file itself. Both date columns get one
     * shared time stamp.
     */
    private static ContentValues buildVideoValues(File file, String previewUrl) {
        ContentValues values = new ContentValues();
        long currentTimeMillis = System.currentTimeMillis();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.DATE_MODIFIED, currentTimeMillis);
        values.put(MediaStore.Video.Media.DATE_ADDED, currentTimeMillis);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    /**
     * Finds the _ID of the video row by matching its DATA column to pathFile, then inserts a
     * mini-kind thumbnail row pointing at the cover file in rootPath. No row is written when the
     * cursor is null or has no match.
     */
    private void insertThumbnail(String pathFile, String rootPath) {
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID}, String.format("%s = ?",MediaStore.Video.Media.DATA), new String[]{pathFile}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                //插入一条缩略图信息
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Thumbnails.DATA, rootPath);
                values.put(MediaStore.Video.Thumbnails.VIDEO_ID, id);
                values.put(MediaStore.Video.Thumbnails.KIND, MediaStore.Video.Thumbnails.MINI_KIND);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                //只解码尺寸，结果保存在 options 中
                Bitmap bitmap = BitmapFactory.decodeFile(rootPath, options);
                // Width and height are stored only when the cover's bounds could be read; a 720 by
                // 1280 cover, for example, stores those two values. An unreadable cover leaves
                // both columns out.
                if (options.outWidth > 0 && options.outHeight > 0) {
                    values.put(MediaStore.Video.Thumbnails.WIDTH, options.outWidth);
                    values.put(MediaStore.Video.Thumbnails.HEIGHT, options.outHeight);
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                getContentResolver().insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, values);
            }
            // The cursor is closed whether or not a row matched.
            cursor.close();
        }
    }

    /**
     * Works on the original videoPath. After saveVideoToGallery has moved the file, nothing
     * remains there to delete.
     */
    private void deleteVideoFile(){
        File file = new File(videoPath);
        if (file.exists()){
            file.delete();
        }
    }

    /**
     * Used on destroy. It passes clear true, unlike the restart in playListener, which passes
     * false.
     */
    private void stopPlayback() {
        stopPlayer(true);
    }

    /**
     * The listener is removed before stopping, so no event for the stopped play reaches
     * playListener. Clearing isPlaying makes onPause and onResume leave the player alone.
     */
    private void stopPlayer(boolean clear) {
        if (player != null) {
            player.setPlayListener(null);
            player.stopPlay(clear);
            isPlaying = false;
        }
    }

    private void findViews() {
        playerView = (TXCloudVideoView) findViewById(R.id.video_preview);
        controlView = (VideoControlView) findViewById(R.id.video_control);
        controlView.setProgressBarGon();
        controlView.setType(1);
    }

    /**
     * A null or empty path shows a toast and leaves isPlaying false. Otherwise the listener and
     * view are attached before startPlay, so events from the start of playback are seen.
     */
    private void startPlayback(String path) {

        if (path == null || path.equals("")) {
            Toast.makeText(VideoPreviewActivity.this, "视频路径异常", Toast.LENGTH_SHORT).show();
            return;
        }
        player.setPlayListener(playListener);
        player.setPlayerView(playerView);
        player.startPlay(path, 6);
        isPlaying = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerView.onResume();
        // Resumes only a player that onPause paused, then clears the flag so a later resume
        // without a pause does nothing.
        if (isPlaying &&  resumeNeeded) {
            player.resume();
            resumeNeeded = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerView.onPause();
        // playerView is paused every time, but the player only when it is playing and stayPaused
        // is false.
        if (isPlaying && !stayPaused) {
            player.pause();
            resumeNeeded = true;
        }
    }

    @Override
    protected void onDestroy() {
        // The view is destroyed before the player is stopped. The bus subscriptions are dropped
        // last, so no bus event is handled after teardown.
        super.onDestroy();
        playerView.onDestroy();
        stopPlayback();
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }
}
