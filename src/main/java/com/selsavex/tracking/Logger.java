/*
 * Provides static log wrappers gated by one shared level. Debug output appears only when the level
 * is at or below Log.VERBOSE, and error output when it is at or below Log.WARN. Since WARN is the
 * default, only errors are logged by default.
 */
package com.selsavex.tracking;

import android.util.Log;

/**
 * 日志帮助类
 */
public final class Logger {

    private static int logLevel = Log.WARN;

    public final static void debug(String msg) {
        if (logLevel <= Log.VERBOSE) {
            Log.d("application", msg);
        }
    }

    public final static void debug(String tag, String msg) {
        if (logLevel <= Log.VERBOSE) {
            Log.d(tag, msg);
        }
    }

    public final static void error(String msg) {
        if (logLevel <= Log.WARN) {
            Log.e("application", msg);
        }
    }

    public final static void error(String tag, String msg) {
        if (logLevel <= Log.WARN) {
            Log.e(tag, msg);
        }
    }

    /**
     * Takes android.util.Log priorities: Log.VERBOSE enables both kinds, while Log.ERROR, being
     * above WARN, silences both.
     */
    public static void setLogLevel(int level) {
        logLevel = level;
    }
}
