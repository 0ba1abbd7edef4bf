/*
 * Extracts a single frame from a video file path as a Bitmap. It returns null when the source
 * cannot be read or no frame is found.
 */
package com.selsavex.zixun.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class VideoUtils {

    /**
     * 获取视频的封面，需要在子线程中运行
     */
    public static Bitmap extractFrame(String videoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime();
        } catch (Exception e) {
        } finally {
            try {
                // release runs even after a failure, and its own exceptions are swallowed, so the
                // bitmap, or null, is still returned.
                retriever.release();
            } catch (Exception e) {
            }
        }
        return bitmap;
    }
}
