/*
 * Runs as a background task that asks the ad endpoint for one record, stores it as JSON and saves
 * its image to a fixed file on external storage. execute only enqueues the request. onResponse
 * either clears stored ad info and calls setNightMode(false), or saves the item and submits an
 * AdImageSaveTask to a new single-thread executor. That task copies the image from Fresco's disk
 * cache when present, or else downloads it and encodes it as JPEG. Both paths report through
 * AdImageCallback, whose onSaved passes the path to setUserToken after calling setNightMode(true).
 */
package com.selsavex.zixun.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.network2.ApiProvider;
import com.selsavex.zixun.model.AdEntity;
import com.selsavex.zixun.service.BackgroundTaskService;
import com.selsavex.zixun.util.DataManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 下载广告图片
 */

public class AdTask implements BackgroundTaskService.Task {

    @Override
    public void execute(final Context context, Bundle extras) {
        // This is an asynchronous Retrofit call: execute returns at once, and the outcome is
        // handled in the callback below.
        ApiProvider.createApiService().startAd(buildAdParams()).enqueue(new Callback<AdEntity>() {
            @Override
            public void onResponse(Call<AdEntity> call, Response<AdEntity> response) {
                // A failed HTTP response and an unusable body both lead to the same reset: stored
                // ad info is cleared and setNightMode(false) is called.
                if (response != null && response.isSuccessful()) {
                    AdEntity entity = response.body();
                    // A body counts as usable only if its status equals "success" and records has
                    // at least one entry; for example, an empty records list clears the ad.
                    if (entity == null || !entity.getStatus().equals("success")
                            || entity.getRecords() == null || entity.getRecords().size() <= 0) {
                        DataManager.clearAdInfo();
                        MyApp.getInstance().setNightMode(false);
                        return;
                    }
                    // Only the first record is used, which matches the page_size of 1 in the
                    // request.
                    AdEntity.AdItem item = entity.getRecords().get(0);
                    // The item is stored before its image is saved; if saving the image later
                    // fails, onFailed only calls setNightMode(false), and this stored item stays.
                    saveAdItem(context, item); // 存储广告信息
                    // Image work runs on a fresh single-thread executor, so the callbacks below
                    // run on that thread or on the thread that Fresco delivers the decoded image
                    // from.
                    Executors.newSingleThreadExecutor().submit(new AdImageSaveTask(context, item.getImageUrl(),
                            new AdImageSaveTask.AdImageCallback() {
                                @Override
                                public void onSaved(String filePath) {
                                    MyApp.getInstance().setNightMode(true);
                                    MyApp.getInstance().setUserToken(filePath);
                                }
                                @Override
                                public void onFailed() {
                                    MyApp.getInstance().setNightMode(false);
                                }
                            }));
                } else {
                    DataManager.clearAdInfo();
                    MyApp.getInstance().setNightMode(false);
                }
            }

            @Override
            public void onFailure(Call<AdEntity> call, Throwable t) {

            }
        });
    }

    /**
     * Gson turns the whole item into one JSON string, which saveAdEntity stores.
     */
    private void saveAdItem(Context context, AdEntity.AdItem item) {
        String array = new Gson().toJson(item);
        DataManager.saveAdEntity(context, array);
    }

    /**
     * Builds the request for a single ad: page index 0 with size 1, tagged with channel, app
     * version and platform.
     */
    private HashMap<String, Object> buildAdParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_index", 0);
        params.put("page_size", 1);
        params.put("channel_code", DataManager.getChannel(true));
        params.put("app_version", "1.9.4");
        params.put("platform", "Android");
        return params;
    }


    /**
     * A Runnable that puts the ad image at AD_DIR/ad_page.jpg, reusing Fresco's disk-cache file
     * when this URL is already cached and downloading it otherwise, and reports the outcome
     * through AdImageCallback.
     */
    static class AdImageSaveTask implements Runnable {

        /**
         * Computed once when the class loads; both save paths write ad_page.jpg inside it, so each
         * run overwrites the previous image.
         */
        public static final String AD_DIR = Environment.getExternalStorageDirectory().getPath() + "/Android/";

        private AdImageCallback callback;
        private String imageUrl;
        private Context context;

        public AdImageSaveTask(Context context, String imageUrl, AdImageCallback callback) {
            this.context = context;
            this.imageUrl = imageUrl;
            this.callback = callback;
        }

        @Override
        public void run() {
            saveImage(context, imageUrl);
        }

        /**
         * mkdir creates only the last path segment, so this relies on the external storage root
         * already existing.
         */
        private void saveImage(Context context, String imageUrl) {
            File fileDir = new File(AD_DIR);
            if (!fileDir.exists()) {
                fileDir.mkdir();
            }

            // The key is derived from a plain request for this URL with no caller context, which
            // is how Fresco keys disk entries for such requests, so a hit means this URL's encoded
            // bytes were cached earlier.
            File cachedFile = getCachedFile(DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(
                    ImageRequest.fromUri(Uri.parse(imageUrl)), null));
            // A cache hit is copied byte for byte and keeps its original encoding; a miss falls
            // back to a decoded download that is re-encoded as JPEG.
            if (cachedFile != null) {
                copyFile(cachedFile, fileDir, "ad_page");
            } else {
                fetchBitmap(Uri.parse(imageUrl), "ad_page", context);
            }
        }

        /**
         * Checks the main disk cache first, then the small-image cache, and returns null when the
         * key is null or neither cache holds it. The cast assumes both caches return file-backed
         * resources.
         */
        private File getCachedFile(com.facebook.cache.common.CacheKey cacheKey) {
            File file = null;
            if (cacheKey != null) {
                if (com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
                    file = ((com.facebook.binaryresource.FileBinaryResource) com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache()
                            .getResource(cacheKey)).getFile();
                } else if (com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey)) {
                    file = ((com.facebook.binaryresource.FileBinaryResource) com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getSmallImageFileCache()
                            .getResource(cacheKey)).getFile();
                }
            }
            return file;
        }

        /**
         * The callback runs in finally and reports the copy's path, or failure after an
         * IOException.
         */
        private boolean copyFile(File oldFile, File fileDir, String newName) {
            // The streams and channels start as null so the finally block closes only what was
            // opened. newFile stays null if opening the source throws, which leads to onFailed.
            FileInputStream fis = null;
            FileChannel inChannel = null;
            FileOutputStream fos = null;
            FileChannel outChannel = null;
            File newFile = null;

            try {
                fis = new FileInputStream(oldFile);  // 构造一个FileInputStream对象
                inChannel = fis.getChannel();  // 得到对应的文件通道
                newFile = new File(fileDir, newName + ".jpg");
                fos = new FileOutputStream(newFile);  // 构造一个FileOutputStream对象
                outChannel = fos.getChannel();  // 得到对应的文件通道
                // transferTo copies from position 0 for the source's full size in one call.
                inChannel.transferTo(0, inChannel.size(), outChannel); // 连接两个通道，并且从in通道读取，然后写入out通道
                // The finally block still runs after this return, closing the streams and calling
                // onSaved; if a close throws, the callback is skipped and false is returned
                // instead.
                return true;
            } catch (IOException ioe) {
                // 复制失败，关闭后返回 false
                newFile = null;
            } finally {
                try {
                    if (fis != null)
                        fis.close();
                    if (inChannel != null)
                        inChannel.close();
                    if (fos != null)
                        fos.close();
                    if (outChannel != null)
                        outChannel.close();
                    // newFile is null whenever opening either file or the transfer threw, because
                    // the catch clears it.
                    if (newFile == null) {
                        callback.onFailed();
                    } else {
                        callback.onSaved(newFile.getPath()); // 替换背景图路径
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            // Reached only after an IOException during the copy, once the finally block has
            // reported failure.
            return false;
        }

        /**
         * Downloads and decodes the image through Fresco, then re-encodes the bitmap into
         * fileName.jpg inside AD_DIR.
         */
        private void fetchBitmap(Uri imageUri, final String fileName, Context context) {
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(imageUri)
                    .setProgressiveRenderingEnabled(true)
                    .build();
            // CallerThreadExecutor runs the subscriber on the thread that delivers the result, so
            // the file write and the callback happen there.
            Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context).subscribe(new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(Bitmap bitmap) {
                    // A null decoded result is reported as a failure, and no file is written.
                    if (bitmap == null) {
                        callback.onFailed();
                        return;
                    }
                    // Makes sure the directory exists before writing, on its own, without relying
                    // on the check in saveImage.
                    File fileDir = new File(AD_DIR);
                    if (!fileDir.exists()) {
                        fileDir.mkdir();
                    }
                    String fileNameWithFormat = fileName + ".jpg";
                    File bitmapCacheFile = new File(fileDir, fileNameWithFormat);
                    try {
                        FileOutputStream out = new FileOutputStream(bitmapCacheFile);
                        assert bitmap != null;
                        // Quality 100 is the highest JPEG setting; the image's source format is
                        // not kept on this path.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);  // jpeg
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        bitmapCacheFile = null;
                    } finally {
                        // Reports the file's path, or failure after an IOException.
                        if (bitmapCacheFile == null) {
                            callback.onFailed();
                        } else {
                            callback.onSaved(bitmapCacheFile.getPath()); // 存储成功，替换背景图路径
                        }
                    }
                }

                @Override
                public void onFailureImpl(com.facebook.datasource.DataSource dataSource) {
                    // A download or decode failure is reported the same way as a null bitmap.
                    callback.onFailed();
                }
            }, com.facebook.common.executors.CallerThreadExecutor.getInstance());
        }

        /**
         * onSaved receives the written file's path under AD_DIR; onFailed carries no reason.
         */
        public interface AdImageCallback {
            void onSaved(String filePath);
            void onFailed();
        }
    }
}
