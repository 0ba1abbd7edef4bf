/*
 * Gives the app a per-install identity, keys derived from it, and a network check for automatic
 * updates. getImei makes a random id on its first call and stores it in the private "device_utils"
 * preferences. getDeviceKey hashes that id, so the id and the key stay the same until those
 * preferences are cleared; after that, a new id and therefore a new key appear.
 */
package com.common.android.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Device identity. No hardware id is read: the "IMEI" is a random id made once per install and
 * kept in the app's preferences.
 */
public class DeviceUtils {

    private static final String PREFS = "device_utils";
    private static final String KEY_INSTALL_ID = "install_id";
    private static final String STATIC_KEY = "YOUR_STATIC_KEY";

    /**
     * Synchronized on the class, so two first calls cannot each make and store a different id.
     */
    public static synchronized String getImei(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_INSTALL_ID, null);
        if (id == null) {
            // A UUID without its dashes is 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // apply writes to disk later but updates the in-memory preferences at once, so the
            // next call reads this id.
            prefs.edit().putString(KEY_INSTALL_ID, id).apply();
        }
        return id;
    }

    /**
     * A key bound to this install (hex MD5 of the install id), used to encrypt local values.
     */
    public static String getDeviceKey(Context context) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(getImei(context).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // "%02x" prints a Byte as unsigned, so byte -1 gives "ff" and 10 gives "0a"; the
                // 16 digest bytes make 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app-wide key, the same on every device.
     */
    public static String getStaticKey() {
        return STATIC_KEY;
    }

    /**
     * Updates are downloaded by themselves only on Wi-Fi.
     */
    public static boolean isAutoUpdateAllowed(Context context) {
        return NetworkUtil.isWifiConnected(context);
    }
}
