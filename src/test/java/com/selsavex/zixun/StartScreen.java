package com.selsavex.zixun;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.userlabel.UserLabelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * What StartApp runs: the app from the manifest's launcher to the home screen (the label pick is
 * skipped), then the screen reached, its visible texts and a screenshot of a phone-sized screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartScreen {

    @Test
    public void start() throws IOException {
        StartDriver driver = new StartDriver();
        driver.launch();
        UserLabelActivity labels = driver.runUntil(UserLabelActivity.class, 20000);
        StartDriver.findText(labels.getWindow().getDecorView(), "跳过").performClick();
        driver.runUntil(HomeActivity.class, 20000);
        driver.runFor(5000);
        Activity screen = driver.current();
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen reached: " + screen.getClass().getName());
        for (String text : StartDriver.visibleTexts(root)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Images fade in from the frame that first draws them: a first frame, a moment, then the shot.
        root.draw(new android.graphics.Canvas(bitmap));
        driver.runFor(1000);
        root.draw(new android.graphics.Canvas(bitmap));
        String file = System.getProperty("start.screenshot", "target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
