/*
 * Application class for tests. baseUrl() starts a StandInServer on a free port when none exists
 * and writes each server URL into JVM system properties. onCreate() restarts that server on the
 * same port for fresh data and clears statics of the app and libraries that would otherwise
 * outlive a test. It then runs MyApp's startup and sets Fresco up again with native code turned
 * off.
 */
package com.selsavex.zixun;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;
import com.selsavex.server.StandInServer;

import java.io.IOException;

/**
 * The app as the tests run it: the stand-in server is started (per Robolectric sandbox) on a
 * free 127.0.0.1 port, anew for each test, and the app is pointed at it (config/ServerUrls reads these properties), and
 * Fresco runs without its native code, since Robolectric has no native library folder.
 */
public class TestApp extends MyApp {

    /**
     * Static, so one server is held across calls within a sandbox; null until baseUrl() first
     * runs.
     */
    static StandInServer server;

    public static String baseUrl() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port; server.port() then reports the real
                // one.
                server = StandInServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Set on every call: each sandbox has its own server, and the properties are JVM-wide.
        String base = "http://127.0.0.1:" + server.port() + "/";
        System.setProperty("apiBaseUrl", base);
        System.setProperty("apiUrl", base + "qpi/");
        System.setProperty("apiUrlSecure", base + "qpi/");
        System.setProperty("versionCheckUrl", base + "app/version/check");
        System.setProperty("imageUploadUrl", base + "api/image/upload");
        System.setProperty("hotSearchUrl", base + "json/app/news_hot_search.html");
        return base;
    }

    @Override
    public void onCreate() {
        // Each test's application starts on the server's first data, as against a fresh backend:
        // a new server on the same port (the app keeps its addresses for the whole sandbox).
        if (server != null) {
            // The same port is reused because addresses already handed to the app's code in this
            // sandbox point there.
            int port = server.port();
            // stop() must come before start() on the same port; while the old server holds the
            // port, start throws IOException.
            server.stop();
            try {
                server = StandInServer.start(port);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // On the first test this is what starts the server; later it writes the properties again
        // for the new one.
        baseUrl();
        // ButterKnife keeps clicks off in a static until a posted runnable of the last click runs;
        // a new process starts with them on, as each test's application does.
        try {
            // Reflection reaches a non-public static field; a missing class or field makes the
            // app's start fail with IllegalStateException instead of leaving clicks switched off.
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                    .getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The app's event bus and settings store are statics too: a former test's screens would
        // still take this one's events, and its sign-in would carry over. A new process starts them anew.
        try {
            java.lang.reflect.Field bus = com.selsavex.core.RxBus.class.getDeclaredField("instance");
            bus.setAccessible(true);
            // Setting the static to null drops the former test's instance so it can't be reached
            // through the field.
            bus.set(null, null);
            java.lang.reflect.Field settings = com.selsavex.zixun.util.SettingsStore.class.getDeclaredField("instance");
            settings.setAccessible(true);
            settings.set(null, null);
            // So are the dialogs some classes keep in a static: a former test's would stand in the way.
            for (Class<?> owner : new Class<?>[]{com.selsavex.zixun.util.DialogUtils.class,
                    com.selsavex.zixun.widget.LoadingDialog.class, com.selsavex.zixun.ui.register.CaptchaDialog.class}) {
                // Each listed class must have a static field named dialog; one without it makes
                // the start fail.
                java.lang.reflect.Field dialog = owner.getDeclaredField("dialog");
                dialog.setAccessible(true);
                dialog.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Set before super.onCreate, so native library loading during the app's own startup runs
        // in test mode.
        SoLoader.setInTestMode();
        super.onCreate();
        // Robolectric has none of Fresco's native libraries: the same pipeline, on its Java code.
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
    }
}
