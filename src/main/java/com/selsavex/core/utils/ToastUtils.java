/*
 * Shows toasts with the application context, so they can be called without an activity: plain
 * short or long text, a string resource, a centered text with an icon on top, and text with coin
 * or error-code suffixes.
 */
package com.selsavex.core.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavex.zixun.MyApp;

/**
 * Toasts shown with the application context.
 */
public class ToastUtils {

    public static void show(String message) {
        // Defaults to the short duration.
        show(message, true);
    }

    /**
     * @param shortDuration false keeps the toast up for the long duration
     */
    public static void show(String message, boolean shortDuration) {
        Toast.makeText(getContext(), message, shortDuration ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    public static void show(int resId) {
        // Resolves the resource with the application context, then shows it as a short toast.
        show(getContext().getString(resId));
    }

    public static void show(String message, Drawable icon) {
        showWithIcon(message, icon);
    }

    /**
     * A centered toast with the icon above the text; a null icon shows the text only.
     */
    public static void showWithIcon(String message, Drawable icon) {
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // Scales with density: 16 dp of padding is 24 px at density 1.5.
        int padding = (int) (16 * density);
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, padding, padding, padding);
        textView.setCompoundDrawablePadding((int) (8 * density));
        // Passing the icon in the top slot places it above the text at its intrinsic size.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        GradientDrawable background = new GradientDrawable();
        // Black at 0xCC alpha, 204 of 255, so the screen shows slightly through.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        textView.setBackground(background);
        // A custom view toast: no makeText text, so its duration and gravity are set here.
        Toast toast = new Toast(context);
        toast.setView(textView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * The message followed by the coins earned, e.g. "点赞成功 +5"; no coin part when coins is 0.
     */
    public static void showCoinToast(String message, int coins) {
        // coins 5 gives the message plus " +5"; 0 or less leaves the message alone.
        show(coins > 0 ? message + " +" + coins : message);
    }

    /**
     * The message followed by the error code, e.g. "密码设置失败 (-100)".
     */
    public static void showWithCode(String message, int code) {
        // Code -100 gives the message followed by " (-100)".
        show(message + " (" + code + ")");
    }

    private static Context getContext() {
        return MyApp.getAppContext();
    }
}
