/*
 * Answers status-bar questions from the SDK level alone. needsStatusBarTint combines the two
 * checks and is true from KitKat up to, but not including, Marshmallow: SDK 21 gives true, while
 * SDK 18 and SDK 23 give false.
 */
package com.selsavex.common;

import android.os.Build;

/**
 * What the device's status bar can do.
 */
public class DeviceUtils {

    /**
     * KitKat and later can draw the window under a translucent status bar.
     */
    public static boolean supportsTranslucentStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Marshmallow and later can show dark status bar icons on a light status bar.
     */
    public static boolean isLightStatusBarSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * True where the status bar is translucent but its icons can only be white, so a light page
     * needs a dark tint behind them.
     */
    public static boolean needsStatusBarTint() {
        return supportsTranslucentStatusBar() && !isLightStatusBarSupported();
    }
}
