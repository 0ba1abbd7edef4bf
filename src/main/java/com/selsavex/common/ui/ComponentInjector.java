/*
 * Static helpers that set an activity's status bar through window flags and system UI visibility.
 * Each helper does nothing for a null activity or below the API level its feature needs.
 * inject(activity) lets the content draw under a transparent bar, and inject(activity, color)
 * paints the bar and picks dark icons when the colour is light enough.
 */
package com.selsavex.common.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Sets up an activity's status bar: its colour, translucency and light (dark-icon) mode.
 */
public class ComponentInjector {

    /**
     * Content under a transparent status bar; the screen puts its own status-bar-high spacer.
     */
    public static void inject(Activity activity) {
        setTranslucentStatusBar(activity);
    }

    /**
     * Status bar in the given colour, with dark icons when the colour is light.
     */
    public static void inject(Activity activity, int color) {
        setStatusBarColor(activity, color);
        // Light mode follows the colour both ways: a light colour turns dark icons on and a dark
        // colour turns them off.
        setLightStatusBar(activity, isLightColor(color));
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag would override the colour, so it is cleared; the
        // system-bar-backgrounds flag is what lets setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Lets the content draw under a transparent status bar.
     */
    public static void setTranslucentStatusBar(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = window.getDecorView();
            // OR-ing keeps existing flags such as light mode, while these two let the layout
            // extend under the status bar.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            setStatusBarColor(activity, Color.TRANSPARENT);
        } else {
            // KitKat cannot colour the status bar, so the translucent flag is used instead.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Dark status bar icons (light mode) on or off; Marshmallow and later only.
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    private static boolean isLightColor(int color) {
        // Weighted brightness from 0 to 1. White gives 1.0, and pure yellow (255, 255, 0) gives
        // about 0.886, so both count as light.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        // A fully transparent colour never counts as light, whatever its RGB values.
        return Color.alpha(color) > 0 && luminance > 0.8;
    }
}
