/*
 * Saves pictures of views as PNG files. take() advances the main looper's clock until the root
 * view has a width, then write() draws the view into an ARGB bitmap and compresses it to a file.
 * When a StartDriver is given, write() draws twice, once before and once after one second of
 * driven time, so images that fade in appear in the saved picture.
 */
package com.selsavex.zixun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * A picture of a screen as a user sees it, for looking at a screen a job reaches: the test class
 * that calls it runs under {@code @GraphicsMode(NATIVE)} and {@code @Config(qualifiers =
 * "w360dp-h720dp-xhdpi")}, a phone-sized screen.
 */
public final class Shot {

    private Shot() {
    }

    /** The activity's window, written to target/shots/NAME.png. */
    public static File take(Activity activity, String name) {
        return take(activity.getWindow().getDecorView(), name);
    }

    /** A window's root view (an activity's, a dialog's or a pop-up's), written to target/shots/NAME.png. */
    public static File take(View root, String name) {
        // The folder comes from the shots.dir system property, default target/shots; mkdirs
        // creates it on the first shot.
        File file = new File(System.getProperty("shots.dir", "target/shots"), name + ".png");
        file.getParentFile().mkdirs();
        // A window just opened is laid out by its first frames.
        for (int i = 0; i < 50 && root.getWidth() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return write(root, file, null);
    }

    /**
     * Draws the view into a bitmap and writes it as PNG. Images fade in from the frame that first
     * draws them: with a driver, a first frame, a moment, then the picture.
     */
    public static File write(View root, File file, StartDriver driver) {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // This first drawing is the frame that starts image fade-ins.
        root.draw(new Canvas(bitmap));
        if (driver != null) {
            // runFor lets one second of wall clock pass through the driver, following any activity
            // started meanwhile; the second drawing then overwrites the first in the same bitmap.
            driver.runFor(1000);
            root.draw(new Canvas(bitmap));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so a failed write fails the calling test at
            // once.
            throw new IllegalStateException(e);
        }
        return file;
    }
}
