/*
 * Downloads an image over HTTP off the main thread, shrinks it so its longest edge fits a limit,
 * and hands the result to a listener on the main thread. loadAsync starts an AsyncTask whose
 * background step runs downloadBitmap and whose completion step runs deliverBitmap. deliverBitmap
 * posts the listener call to the main looper. The listener receives a null bitmap whenever the
 * response isn't 200, decoding fails or anything throws.
 */
package com.selsavex.share.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapLoader {

    public void loadAsync(final String imageUrl, final int maxEdgeLength, final BitmapLoadListener listener) {
        new AsyncTask<String, Void, android.graphics.Bitmap>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Bitmap doInBackground(String... params) {
                return downloadBitmap(params);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                deliverBitmap(bitmap);
            }

            // Connect timeout is 5 s and read timeout 6 s, and only HTTP 200 is decoded. Example:
            // a 1200x800 image with maxEdgeLength 300 becomes 300x200, and the 1200x800 original
            // is recycled because scaleBitmap returned a new object. An image already within the
            // limit comes back as the same object and is kept.
            protected Bitmap downloadBitmap(String... params) {
                InputStream inputStream = null;
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(params[0]);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(6000);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        inputStream = conn.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        if(bitmap != null) {
                            Bitmap scaledBitmap = BitmapUtil.scaleBitmap(bitmap, maxEdgeLength);
                            if (scaledBitmap != bitmap) {
                                bitmap.recycle();
                            }
                            return scaledBitmap;
                        }
                        return null;
                    }
                    return null;
                } catch (Throwable t) {
                    // a failed download yields no bitmap
                } finally {
                    if (conn != null) {
                        // Runs on every path, including the early returns and swallowed errors.
                        conn.disconnect();
                    }
                }
                return null;
            }

            protected void deliverBitmap(final Bitmap bitmap) {
                super.onPostExecute(bitmap);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != listener) {
                            // The status argument is the constant HTTP_OK on every delivery, so
                            // callers must test the bitmap for null to detect failure.
                            listener.onBitmapLoaded(HttpURLConnection.HTTP_OK, bitmap);
                        }
                    }
                });
            }
        }.execute(new String[]{imageUrl});
    }

    public interface BitmapLoadListener {
        void onBitmapLoaded(int statusCode, Bitmap bitmap);
    }
}
