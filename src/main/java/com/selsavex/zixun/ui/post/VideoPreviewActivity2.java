/*
 * Shows a just-recorded video on a looping IjkVideoView and lets the user keep it, discard it or
 * import another. onCreate copies the path, cover, duration and posting context from the launching
 * intent into a VideoFileEntity, loads the native player, wires the control bar and subscribes to
 * RxBus. submitVideo leads to saveVideo, which moves the file, registers it and its cover with
 * MediaStore and hands the entity back as the activity result. The back key, the control bar's
 * delete action and a default-type PopWindowEvent each delete the file at videoPath and close the
 * screen with a fade.
 */
package com.selsavex.zixun.ui.post;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dou361.ijkplayer.widget.IjkVideoView;
import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.PopWindowEvent;
import com.selsavex.zixun.util.PopWindowHelper;
import com.selsavex.zixun.model.post.VideoFileEntity;
import com.selsavex.zixun.widget.VideoControlView;

import java.io.File;

import rx.Subscription;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频预览页面
 */
public class VideoPreviewActivity2 extends AppCompatActivity {

    /**
     * Source file of the recording; saveVideo and deleteVideoFile both work on this path, and
     * saveVideo does not reassign it after moving the file.
     */
    private String videoPath;//视频路径
    private String coverPath;//封面路径
    private VideoFileEntity videoFile;//视频实体
    private VideoControlView videoControl;
    /**
     * Starts as the "time" extra and is replaced by finishRecord; saveVideo writes this field as
     * the MediaStore DURATION, while the entity keeps the value truncated in onCreate.
     */
    private float recordTime;//录制时间

    private ImageButton backButton;
    /**
     * Set only after the ijkplayer native libraries loaded; playback is started only when it is
     * true.
     */
    private boolean libraryLoaded;
    private IjkVideoView videoView;
    private boolean isFromChild;
    private boolean isFromForum;
    private String communityId;
    private String communityTitle;
    /**
     * Orientation value that saveVideo stores in the MediaStore TAGS column and on the entity; it
     * is 4 when the intent carries none.
     */
    private int direction = 4;
    /**
     * Created lazily by addSubscription and released in onDestroy.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;
    /**
     * Selects the result saveVideo sets: 0 returns the full posting extras, 1 returns only the
     * video, and any other value sets no result.
     */
    private int fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entity must exist before the intent values are copied into it below.
        videoFile = new VideoFileEntity();
        try {
            // Any Throwable, including a link error, is caught, so the screen still opens without
            // playback and libraryLoaded stays false.
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            libraryLoaded = true;
        } catch (Throwable e) {
            Log.e("error", "loadLibraries error", e);

        }
        setContentView(R.layout.activity_viedo_preview2);
        videoPath = getIntent().getStringExtra("path");
        coverPath = getIntent().getStringExtra("coverpath");
        fromType = getIntent().getIntExtra("from", 0);
        recordTime = getIntent().getFloatExtra("time", 0f);
        communityId = getIntent().getStringExtra("communityId");
        communityTitle = getIntent().getStringExtra("communityTitle");
        direction = getIntent().getIntExtra("direction", 4);
        isFromChild = getIntent().getBooleanExtra("isFromChild", false);
        isFromForum = getIntent().getBooleanExtra("isFromForum", false);
        videoFile.setVideoUrl(videoPath);
        // The cast drops the fraction, so a time of 5.7 is stored as 5.
        videoFile.setVideoPlayTime((long) recordTime);
        videoFile.setVideoPreviewUrl(coverPath);
        initViews();
        initData();
        setListeners();

        // Every bus event is observed on the main thread, but only a PopWindowEvent of defaultType
        // acts, deleting the recording and closing whichever screen posted it.
        addSubscription(RxBus.getInstance().toObservable()
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .doOnNext(new rx.functions.Action1<Object>() {
                @Override
                public void call(Object o) {
                    if (o instanceof PopWindowEvent && ((PopWindowEvent) o).getType() == PopWindowEvent.defaultType) {
                        deleteVideoFile();
                        finish();
                        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                    }
                }
            }).subscribe());
        // The view is configured and started only when the libraries loaded; otherwise it stays
        // idle while its listeners are still attached.
        if (libraryLoaded) {
            videoView.setAspectRatio(0);
            videoView.setVideoPath(videoPath);
            videoView.setRender(2);
            videoView.start();
        }
    }

    /**
     * Null subscriptions are ignored; the composite is created on first use so onDestroy can
     * release everything in one call.
     */
    protected void addSubscription(Subscription subscription) {
        if (subscription != null) {
            if (this.subscriptions == null) {
                this.subscriptions = new rx.subscriptions.CompositeSubscription();
            }
            this.subscriptions.add(subscription);
        }
    }

    private void initData() {
    }

    private void setListeners() {
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Info code 336 seeks back to 0 and starts again, so the preview repeats; the
                // listener returns false in every case.
                if (what == 336) {
                    videoView.seekTo(0);
                    videoView.start();
                }
                return false;
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
            }
        });
        videoControl.setOnViewControlListener(new VideoControlView.OnViewControlListener() {
            @Override
            public void switchVideo() {

            }

            @Override
            public void startVideo() {

            }

            @Override
            public void stopVideo() {

            }

            @Override
            public void improtVideo() {
                // Opens the video chooser on top of this screen without closing it or deleting the
                // current recording.
                startActivity(new Intent(VideoPreviewActivity2.this, ChooseVideoActivity.class));
            }



            @Override
            public void delReturnRecord() {

                // Deleting before finish keeps a discarded recording from staying on disk.
                deleteVideoFile();
                finish();
                overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
            }


            @Override
            public void closeActivity() {
                // Only shows the delete popup anchored to the back button; any closing happens
                // later through the PopWindowEvent subscription in onCreate.
                PopWindowHelper.showDeleteVideoPopup(backButton, VideoPreviewActivity2.this);

            }

            @Override
            public void finishRecord(float recordTime) {
                // The new value reaches MediaStore DURATION in saveVideo, but the entity's play
                // time set in onCreate is not refreshed.
                VideoPreviewActivity2.this.recordTime = recordTime;
            }

            @Override
            public void submitVideo() {
                saveVideo();
            }


        });
    }

    /**
     * 保存视频
     */
    private void saveVideo() {
        // When the file is missing nothing happens at all: no result is set and the screen stays
        // open.
        File video = new File(videoPath);
        if (video.exists()) {
            try {
                // The destination keeps the file name; a same-named file already in the public
                // Movies folder is used as the target, otherwise the app's own external DCIM
                // folder is.
                File dstFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + File.separator + video.getName());
                if (!dstFile.exists()) {
                    dstFile = new File(this.getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath() + File.separator + video.getName());
                }
                video.renameTo(dstFile);
                // The entity now points to the destination path, while videoPath and the "path"
                // extra still carry the old one.
                videoFile.setVideoUrl(dstFile.getAbsolutePath());
                // Base columns come from buildMediaValues; capture time, orientation, MIME type
                // and duration are added here before the row is inserted.
                ContentValues values = buildMediaValues(dstFile, coverPath);
                values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Video.VideoColumns.TAGS, direction);
                values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
                values.put(MediaStore.Video.VideoColumns.DURATION, recordTime);
                getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                // Must follow the insert, because insertThumbnail finds the new row by its DATA
                // path.
                insertThumbnail(dstFile.getPath(), coverPath);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block runs even when a step above threw, so once the file existed
                // the screen always finishes, with a result for types 0 and 1.
                if (fromType == 0) {
                    // Posting-flow result: the entity plus community and origin extras, aimed at
                    // WritePostVideoActivity and returned with -1, which is Activity.RESULT_OK.
                    Intent intent = new Intent();
                    intent.putExtra("video", videoFile);
                    intent.putExtra("communityId", communityId);
                    videoFile.setDirection(direction);
                    intent.putExtra("communityTitle", communityTitle);
                    intent.putExtra("path", videoPath);
                    intent.putExtra("isFromChild", isFromChild);
                    intent.putExtra("isFromForum", isFromForum);
                    intent.setClass(VideoPreviewActivity2.this, WritePostVideoActivity.class);
                    setResult(-1, intent);
                } else if (fromType == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("video", videoFile);
                    setResult(-1, intent);
                }
                finish();
            }
        }
    }

    /**
     * Builds the shared MediaStore columns: title and display name are both the file name, added
     * and modified share one timestamp, and size is read from the file at call time, so after the
     * move it reflects the destination.
     */
    private static ContentValues buildMediaValues(File videoFile, String videoThumbPath) {

        ContentValues values = new ContentValues();
        long dateTaken = System.currentTimeMillis();
        String title = videoFile.getName();

        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, title);
        values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, dateTaken);
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, dateTaken);
        values.put(MediaStore.MediaColumns.DATA, videoFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, videoFile.length());
        return values;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back always deletes the recording and closes with a fade; super is skipped for this key
        // and false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            deleteVideoFile();
            finish();
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void insertThumbnail(String videoPath, String thumbPath) {
        // Looks up the _ID of the MediaStore row whose DATA equals the saved path; only the first
        // match is used.
        Cursor videoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{BaseColumns._ID}, String.format("%s = ?",
                        MediaStore.MediaColumns.DATA),
                new String[]{videoPath}, null);

        if (videoCursor != null) {
            if (videoCursor.moveToFirst()) {
                String videoID = videoCursor.getString(videoCursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
                // Registers the cover path as a MINI_KIND thumbnail of that video id; width and
                // height are added only when decoding returns a bitmap.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Thumbnails.DATA, thumbPath);
                values.put(MediaStore.Video.Thumbnails.VIDEO_ID, videoID);
                values.put(MediaStore.Video.Thumbnails.KIND, MediaStore.Video.Thumbnails.MINI_KIND);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                Bitmap bt = BitmapFactory.decodeFile("file:///" + thumbPath, options);
                if (null != bt) {
                    values.put(MediaStore.Video.Thumbnails.WIDTH, bt.getWidth());  //not works
                    values.put(MediaStore.Video.Thumbnails.HEIGHT, bt.getHeight());  //not works
                    if (!bt.isRecycled()) {
                        bt.recycle();
                    }
                }
                getContentResolver().insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, values);
            }
            // The cursor is closed whether or not a row matched.
            videoCursor.close();
        }
    }

    /**
     * 删除视频文件
     */
    private void deleteVideoFile() {
        // A file that is already gone is skipped without error.
        File video = new File(videoPath);
        if (video.exists()) {
            video.delete();
        }
    }


    private void initViews() {
        videoView = (IjkVideoView) findViewById(R.id.ijkvideo);
        videoControl = (VideoControlView) findViewById(R.id.video_control);
        videoControl.setProgressBarGon();
        videoControl.setType(1);
        backButton = (ImageButton) findViewById(R.id.button);
        // Playback errors only show a short toast; the listener returns false.
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                Toast.makeText(VideoPreviewActivity2.this, "eeeee", Toast.LENGTH_SHORT).show();
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player follows the activity lifecycle, so playback pauses and resumes with the
        // screen.
        videoView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player and drops the bus subscription, so a later PopWindowEvent cannot delete
        // the file for a destroyed screen.
        videoView.stopPlayback();
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }
}
