/*
 * Lists short local videos from the device's external MediaStore as VideoFileEntity items. One
 * lazily created instance keeps the application context and its ContentResolver. loadVideos walks
 * every video row. For each row it reads the file path, asks MediaMetadataRetriever for the
 * rotation and maps it to a direction code, then checks the file on disk. It then fills in
 * duration, name, size and id, and keeps only readable, non-empty files of at most two minutes
 * whose name ends in ".mp4".
 */
package com.selsavex.zixun.ui.post;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.selsavex.zixun.model.post.VideoFileEntity;

import java.io.File;
import java.util.ArrayList;

public class VideoFileScanner {
    /**
     * Built on the first getInstance call and reused after that; Context arguments passed to later
     * calls are ignored.
     */
    private static VideoFileScanner instance;
    private final Context context;
    private final ContentResolver resolver;

    private VideoFileScanner(Context context) {
        // The application context is kept instead of the passed one, so the singleton does not
        // hold on to an Activity.
        this.context = context.getApplicationContext();
        resolver = context.getApplicationContext().getContentResolver();
    }

    public static VideoFileScanner getInstance(Context context) {
        if (instance == null) {
            instance = new VideoFileScanner(context);
        }
        return instance;
    }

    public ArrayList<VideoFileEntity> loadVideos() {
        ArrayList<VideoFileEntity> fileList = new ArrayList<VideoFileEntity>();
        // With null projection, selection and sort order, every column of every external video row
        // comes back in the provider's default order.
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        // An empty result skips the loop, and an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                String videoUrl = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                if (!TextUtils.isEmpty(videoUrl)) {
                    // Stays "0" when setDataSource throws IllegalArgumentException;
                    // extractMetadata can also return null, which lands in the final else below.
                    String rotation = "0";
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    try {
                        mmr.setDataSource(videoUrl);
                        rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            mmr.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    int direction = 0;
                    // Rotation to direction: "0" gives 3, "90" gives 4, "180" gives 1, and
                    // anything else, such as "270" or null, gives 2.
                    if ("0".equals(rotation)) {
                        direction = 3;
                    } else if ("90".equals(rotation)) {
                        direction = 4;
                    } else if ("180".equals(rotation)) {
                        direction = 1;
                    } else {
                        direction = 2;
                    }
                    VideoFileEntity fileItem = new VideoFileEntity();
                    fileItem.setVideoUrl(videoUrl);
                    Log.d("Video", "path= " + videoUrl);
                    File file = new File(videoUrl);
                    boolean canRead = file.canRead();
                    long size = file.length();
                    // continue inside a do-while still evaluates the moveToNext condition, so a
                    // skipped row moves on to the next one.
                    if (!canRead || size == 0)
                        continue;
                    // Duration is in milliseconds; anything over 120000 ms is skipped, so 125000
                    // is dropped while exactly 120000 is kept.
                    long playTime = (long) cursor.getFloat(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    if (playTime > 2 * 60 * 1000)
                        continue;
                    fileItem.setVideoPlayTime(playTime);
                    String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    fileItem.setFileName(cursor.getString(
                            cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                    fileItem.setVideoSize(cursor.getLong(
                            cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                    fileItem.setFileId(id);
                    fileItem.setDirection(direction);
                    // The suffix test is case-sensitive: "clip.MP4" is fully built and logged but
                    // not added to the list.
                    if (fileItem.getFileName() != null && fileItem.getFileName().endsWith(".mp4")) {
                        fileList.add(fileItem);
                    }
                    Log.e("videodata", "fileItem = " + fileItem.toString());
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        return fileList;
    }
}
