/*
 * Holds the request-signing key pair as constants, plus one shared, mutable buffer.
 */
package com.selsavex.zixun.config;

/**
 * The app's keys for the request engine's sign. The values are placeholders; put the keys issued
 * for the app here.
 */
public class AppKeys {

    /**
     * These are compile-time constants, so a change takes effect only after a rebuild.
     */
    public static final String appKey = "YOUR_APP_KEY";
    public static final String appSecret = "YOUR_APP_SECRET";
    /**
     * Holds the last third-party validate params (NetManager.UserApi.buildTdValidateParams), read
     * again when the user binds a mobile.
     */
    public static final StringBuilder buffer = new StringBuilder();
}
