/*
 * Groups file helpers around the app context. They write and read UTF-8 text in private storage
 * and assets, delete trees, locate a pictures file, publish an image to the gallery and shrink
 * images for upload into the cache directory. Text reads share one line-based reader.
 * compressImage decodes twice: first only the bounds to choose a sample size, then the pixels.
 */
package com.selsavex.zixun.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.selsavex.zixun.MyApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Files of the app: private text files, assets, the cache directory and images.
 */
public class FileUtils {

    /**
     * Longest side, in pixels, that compressImage aims for. Sampling only halves, so the result
     * can land well below it; a 1281 px side becomes 640.
     */
    private static final int MAX_IMAGE_SIZE = 1280;

    /** Writes the text to a private file of that name; false when it could not be written. */
    public static boolean saveStringToFile(Context context, String content, String fileName) {
        OutputStream out = null;
        try {
            // MODE_PRIVATE replaces any earlier content of the file rather than appending.
            out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs after the return value is fixed, so the stream is closed on success and failure
            // alike.
            StreamUtils.close(out);
        }
    }

    /** The text of a private file; "" when there is no such file. */
    public static String readFile(Context context, String fileName) {
        try {
            return read(context.openFileInput(fileName));
        } catch (IOException e) {
            return "";
        }
    }

    /** The text of an asset; "" when there is no such asset. */
    public static String readAsset(Context context, String fileName) {
        try {
            return read(context.getAssets().open(fileName));
        } catch (IOException e) {
            return "";
        }
    }

    private static String read(InputStream stream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        try {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line gets '\n', the last one included. So "a\r\nb" comes back as "a\nb\n",
                // and an empty stream as "".
                sb.append(line).append('\n');
            }
            return sb.toString();
        } finally {
            StreamUtils.close(reader);
        }
    }

    public static String getCacheDirPath() {
        return MyApp.getAppContext().getCacheDir().getAbsolutePath();
    }

    public static void deleteRecursively(File file) {
        // Null for a plain file or an unreadable directory, which is then just deleted. Children
        // go first because a directory must be empty to be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /** A jpg file of that name in the app's pictures directory; null when there is no such directory. */
    public static File getPersistentFile(String name) {
        File dir = MyApp.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The directory is null when external storage is unavailable; mkdirs creates it on first
        // use.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        return new File(dir, name + ".jpg");
    }

    /** Adds the image file to the gallery. */
    public static void saveImageFileToGallery(Context context, String path) throws IOException {
        File file = new File(path);
        // insertImage copies the file into the media store, and the broadcast asks the scanner to
        // index the original file as well.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), path, file.getName(), null);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * Scales the image down to at most MAX_IMAGE_SIZE pixels a side and writes it as a jpg into the
     * cache directory; null when the file is not an image that can be read.
     */
    public static File compressImage(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
        // allocated. A non-image leaves them non-positive.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample until the longest side fits. 4000 x 3000 tries 4000, 2000, then 1000,
        // so sample 4 decodes about 1000 x 750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_IMAGE_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // The timestamp and source name keep file names apart. ".jpg" is appended even after an
        // existing extension, so "a.png" becomes "upload_<ms>_a.png.jpg".
        File file = new File(getCacheDirPath(), "upload_" + System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            StreamUtils.close(out);
            bitmap.recycle();
        }
        return file;
    }
}
