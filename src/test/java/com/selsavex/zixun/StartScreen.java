/*
 * Drives the app from launch through the label screen to HomeActivity, lets five more seconds
 * pass, then prints the class of the activity on top and its visible texts and saves a screenshot.
 * The configuration is 360x720 dp at xhdpi with native graphics, so drawing produces real pixels.
 */
package com.selsavex.zixun;

import android.app.Activity;
import android.view.View;

import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.userlabel.UserLabelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * What StartApp runs: the app from the manifest's launcher to the home screen (the label pick is
 * skipped), then the screen reached, its visible texts and a screenshot of a phone-sized screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartScreen {

    @Test
    public void start() {
        StartDriver driver = new StartDriver();
        driver.launch();
        // The label screen must appear within the wait; runUntil returns null otherwise and the
        // click below cannot be made.
        UserLabelActivity labels = driver.runUntil(UserLabelActivity.class, 20000);
        StartDriver.findText(labels.getWindow().getDecorView(), "跳过").performClick();
        driver.runUntil(HomeActivity.class, 20000);
        // The extra time lets the feed load after HomeActivity appears; current() is read
        // afterwards, since Home may have started another screen by then.
        driver.runFor(5000);
        Activity screen = driver.current();
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen reached: " + screen.getClass().getName());
        for (String text : StartDriver.visibleTexts(root)) {
            System.out.println("  " + text);
        }
        // The output path comes from the start.screenshot property, default
        // target/start-screen.png.
        String file = System.getProperty("start.screenshot", "target/start-screen.png");
        // Passing the driver gives images one second to fade in before the second drawing is
        // saved.
        Shot.write(root, new File(file), driver);
        System.out.println("Screenshot: " + file);
    }
}
