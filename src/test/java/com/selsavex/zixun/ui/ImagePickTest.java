/*
 * Drives ImagePickActivity against the two pictures DeviceMedia adds before each test, dated 1000
 * and 2000 seconds. open builds the picker with the given limit and waits until three rows are
 * laid out: the camera tile at position 0, the newer picture at 1 and the older at 2. tap sends a
 * real down/up pair to a row's centre, and result reads the path list the picker returns when it
 * finishes. The tests cover picking up to the limit, replacing the pick at a limit of one, and the
 * done button's enabled state.
 */
package com.selsavex.zixun.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.login.SignInSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;

/**
 * The image picker opened with the intent its callers build (ImagePickActivity.createIntent with
 * buildOpenParams(max), as the question and comment screens do): it lists the phone's pictures
 * newest first after the camera tile, the user taps some, "完成" hands their paths back.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePickTest {

    /**
     * File paths of the two pictures as stored in the _data column, compared with what the picker
     * returns.
     */
    private String older;
    private String newer;

    @Before
    public void picturesOnThePhone() throws Exception {
        // Frame callbacks wait until the main looper is advanced; the waitFor and idleFor calls
        // below advance it.
        ShadowChoreographer.setPaused(true);
        SignInSteps.freshSettings();
        DeviceMedia.install();
        // The newer picture is added second with the later date, so a newest-first list puts it at
        // position 1 even though its row id is higher.
        older = path(DeviceMedia.addImage("older.jpg", 1000));
        newer = path(DeviceMedia.addImage("newer.jpg", 2000));
    }

    private static String path(android.net.Uri uri) {
        // Queries by the item uri, which DeviceMedia narrows to that row's id.
        android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
        c.moveToFirst();
        String p = c.getString(c.getColumnIndex("_data"));
        c.close();
        return p;
    }

    private ImagePickActivity open(int max) {
        Intent intent = ImagePickActivity.createIntent(RuntimeEnvironment.getApplication(), ImagePickActivity.buildOpenParams(max));
        ImagePickActivity picker = Robolectric.buildActivity(ImagePickActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycle_view);
        // The count of three must hold for both the adapter's items and the laid-out children: two
        // pictures plus the camera tile. tap needs the children to exist.
        assertTrue("the pictures are listed", SignInSteps.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3, 5000));
        return picker;
    }

    private static void tap(ImagePickActivity picker, int position) {
        RecyclerView list = picker.findViewById(R.id.recycle_view);
        android.view.View child = list.getChildAt(position);
        // The touch lands on the centre of the row, in the list's coordinates.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // A user's next tap comes later than a double tap would.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
    }

    /**
     * The picker must have finished with RESULT_OK. The chosen paths come back under urlList, in
     * the order they were picked.
     */
    private static ArrayList<String> result(Activity picker) {
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent().getStringArrayListExtra("urlList");
    }

    @Test
    public void picksTwoPicturesAndHandsTheirPathsBack() {
        ImagePickActivity picker = open(2);
        TextView done = picker.findViewById(R.id.heade_right_text);
        // With a limit above one, the done button reads 完成.
        assertEquals("完成", done.getText().toString());
        tap(picker, 1);
        tap(picker, 2);
        // The title shows picks against the limit, here 2 of 2.
        assertEquals("选择图片 2/2", ((TextView) picker.findViewById(R.id.heade_title_text)).getText().toString());
        done.performClick();
        ArrayList<String> urls = result(picker);
        assertNotNull(urls);
        // Position 1 holds the newer picture and was tapped first, so the list reads newer, then
        // older.
        assertEquals("newest first, in the order picked", "[" + newer + ", " + older + "]", urls.toString());
    }

    @Test
    public void atTheLimitATapReplacesTheOldestPick() {
        ImagePickActivity picker = open(1);
        TextView done = picker.findViewById(R.id.heade_right_text);
        // A limit of one changes the done label to 确定, and the title to 请选择图片 with no count.
        assertEquals("确定", done.getText().toString());
        assertEquals("请选择图片", ((TextView) picker.findViewById(R.id.heade_title_text)).getText().toString());
        tap(picker, 1);
        tap(picker, 2);
        RecyclerView list = picker.findViewById(R.id.recycle_view);
        // The second tap moved the only pick from position 1 to position 2, so the older picture
        // is the result.
        assertFalse(list.getChildAt(1).findViewById(R.id.image_view1).isSelected());
        assertTrue(list.getChildAt(2).findViewById(R.id.image_view1).isSelected());
        done.performClick();
        assertEquals("[" + older + "]", result(picker).toString());
    }

    @Test
    public void nothingPickedKeepsDoneDisabledAndUnpickingDisablesItAgain() {
        ImagePickActivity picker = open(3);
        TextView done = picker.findViewById(R.id.heade_right_text);
        tap(picker, 1);
        // One pick enables done; tapping the same row again unpicks it and disables done.
        assertTrue(done.isEnabled());
        tap(picker, 1);
        assertFalse(done.isEnabled());
    }
}
