/*
 * Writes debug-level messages under one tag.
 */
package com.selsavex.core.utils;

import android.util.Log;

/**
 * Debug log with a fixed tag.
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void log(String message) {
        // Debug level, so filtering logcat by TAG shows all of these messages.
        Log.d(TAG, message);
    }
}
