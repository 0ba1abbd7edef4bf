package com.selsavex.zixun;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;
import com.selsavex.server.StandInServer;

import java.io.IOException;

/**
 * The app as the tests run it: the stand-in server is started once (per Robolectric sandbox) on a
 * free 127.0.0.1 port and the app is pointed at it (config/ServerUrls reads these properties), and
 * Fresco runs without its native code, since Robolectric has no native library folder.
 */
public class TestApp extends MyApp {

    static StandInServer server;

    public static String baseUrl() {
        if (server == null) {
            try {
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
        return base;
    }

    @Override
    public void onCreate() {
        baseUrl();
        SoLoader.setInTestMode();
        super.onCreate();
        // Robolectric has none of Fresco's native libraries: the same pipeline, on its Java code.
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
    }
}
