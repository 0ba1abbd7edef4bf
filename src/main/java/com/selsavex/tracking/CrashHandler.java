/*
 * Reports crashes from any thread once ScreenTracker installs it as the default uncaught-exception
 * handler. When the tracker's debug flag is false, it sends the stack trace as a "crash" analytics
 * event on a new thread, then relaunches the app's launch activity and exits the process. When
 * debug is true, it passes the exception to the handler that was the default when this class was
 * initialized.
 */
package com.selsavex.tracking;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.segment.analytics.Properties;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final ScreenTracker tracker;
    private final Context context;
    /**
     * Evaluated on class initialization, which getInstance triggers while building the handler, so
     * this holds the default in place before this handler is installed.
     */
    private static Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    CrashHandler(Context context, ScreenTracker tracker) {
        this.tracker = tracker;
        this.context = context.getApplicationContext();
    }

    private boolean reportCrash(Throwable ex) {
        final String stackTrace = stackTraceToString(ex);

        // The track call runs on a new thread, not the crashing one. Looper.prepare gives that
        // thread a message queue and Looper.loop keeps it running afterwards.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();

                tracker.getAnalytics().track("crash",
                        new Properties().putValue("message", stackTrace));

                Looper.loop();
            }
        }.start();

        Logger.error(ex.toString());
        return false;
    }

    /**
     * Renders the full printed trace, including "Caused by" sections, into one String.
     */
    private static String stackTraceToString(Throwable e) {
        StringWriter w = new StringWriter();
        PrintWriter p = new PrintWriter(w);
        e.printStackTrace(p);
        p.close();
        return w.toString();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!tracker.debug) {
            reportCrash(ex);
            restartApp();
        } else {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void restartApp() {
        // The path comes from getFilesDir. The shell command runs via exec, and an IOException is
        // only printed, so the restart continues.
        String cacheDir = context.getFilesDir().getAbsolutePath();
        try {
            Runtime.getRuntime().exec("rmdir " + cacheDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent mStartActivity = this.context.getPackageManager().getLaunchIntentForPackage(
                this.context.getPackageName()
        );
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(mStartActivity);

        // Exits with status -1 right after requesting the new task, so the crashed process ends
        // while the launch activity starts fresh.
        System.exit(-1);
    }
}
