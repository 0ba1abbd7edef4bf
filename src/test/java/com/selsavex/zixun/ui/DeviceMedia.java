/*
 * Replaces the system media provider in Robolectric tests. install() registers it for MediaStore's
 * authority, so any ContentResolver call on an images or video uri reaches an in-memory SQLite
 * database with one table of each. addImage and addVideo write a real file under the app's
 * external DCIM folder and insert its row through the resolver. The resolver routes the insert
 * back into insert here, which returns the row's content uri. Queries on an item uri are narrowed
 * to that row's id.
 */
package com.selsavex.zixun.ui;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The phone's picture gallery and video library for the image and video tests: a media provider
 * with an images and a video table (the columns the app reads), registered under MediaStore's
 * authority; pictures and clips are put in with the ContentResolver as the camera app would.
 * A uri's second path segment ("images" or "video") names its table.
 */
public class DeviceMedia extends ContentProvider {

    /**
     * In-memory database created in onCreate; its rows last only as long as this provider
     * instance.
     */
    private SQLiteDatabase db;

    /**
     * Must run before media is added or the app queries MediaStore; otherwise the resolver finds
     * no provider for the authority.
     */
    public static void install() {
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    /** Writes a small JPEG file and records it in the gallery; returns the content uri. */
    public static Uri addImage(String name, long modifiedSeconds) throws IOException {
        File file = file(name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The date is in seconds. ImagePickTest passes 1000 and 2000 and expects the 2000 picture
        // listed first.
        values.put(MediaStore.Images.Media.DATE_MODIFIED, modifiedSeconds);
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Writes a small file standing for a recorded clip and records it with its length in ms. */
    public static Uri addVideo(String name, long durationMillis) throws IOException {
        File file = file(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds a short text line rather than video data, and its length is what goes
            // into SIZE.
            out.write(("clip " + name + " " + durationMillis + " ms").getBytes("UTF-8"));
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.SIZE, file.length());
        values.put(MediaStore.Video.Media.DURATION, durationMillis);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static File file(String name) {
        // mkdirs runs on every call and does nothing once the folder exists. A second file of the
        // same name overwrites the first.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        return new File(dir, name);
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, mime_type TEXT, date_modified INTEGER)");
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " _size INTEGER, duration INTEGER, mime_type TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // More than three segments means an id was appended, as in external/images/media/5. The
        // row is then picked by that id, and the caller's selection and arguments are dropped.
        if (uri.getPathSegments().size() > 3) {
            selection = "_id=" + ContentUris.parseId(uri);
            selectionArgs = null;
        }
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Every table other than images is reported as video/mp4.
        return "images".equals(table(uri)) ? "image/jpeg" : "video/mp4";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Appends the new row id to the table uri, so the result can be queried back through the
        // id branch of query. If the insert fails, the appended id is -1.
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only the selection decides which rows go. An id on the uri is not applied here, unlike
        // in query.
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }
}
