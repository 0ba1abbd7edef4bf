/*
 * Stores string settings in SharedPreferences with each value encrypted through AesUtils. Plain
 * values are also kept in an in-memory LRU cache, so repeat reads skip disk and decryption. Writes
 * go to both the cache and disk with commit; reads try the cache first, then disk, decrypting and
 * caching what they find. Long and boolean values travel the same path as text. init must run
 * first, otherwise the synchronized static accessors throw from checkInit.
 */
package com.selsavex.zixun.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.alvanex.Logger;

import java.util.Map;

public class SettingsStore {

    private SharedPreferences prefs;
    private LruCache<String, String> memoryCache;

    private SettingsStore(Context context) {
        prefs = context.getSharedPreferences("zixun_settings", Context.MODE_PRIVATE);
        // The cache limit counts bytes of key plus value in the default charset, 512 * 1024 in
        // total. For example, key "a" with value "true" costs 1 + 4 = 5.
        memoryCache = new LruCache<String, String>(512 * 1024) {
            @Override
            protected int sizeOf(String key, String value) {
                return entrySize(key, value);
            }

            protected int entrySize(String key, String value) {
                // Joining the value to "" makes a null value count as the four bytes of "null"
                // instead of throwing.
                return key.getBytes().length + ("" + value).getBytes().length;
            }
        };
    }

    private static SettingsStore instance;

    public synchronized static void init(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context);
        }
    }

    public synchronized static void putString(String key, String value) {
        checkInit();
        // Puts the plain value in the cache and the encrypted value on disk; an empty or null
        // value removes the cache entry instead. commit writes synchronously before returning.
        instance.putCached(key, value);
        SharedPreferences.Editor editor = instance.prefs.edit();
        editor.putString(key, encrypt(value));
        editor.commit();
        Logger.debug("Settings", "S:" + key);
    }

    public synchronized static void putAll(Map<String, String> map) {
        checkInit();
        if (map == null || map.isEmpty()) {
            return;
        }
        SharedPreferences.Editor editor = instance.prefs.edit();
        for (String key : map.keySet()) {
            String value = map.get(key);
            editor.putString(key, encrypt(value));
            instance.putCached(key, value);
        }
        editor.commit();
    }

    public synchronized static String getString(String key) {
        return getStringWithDefault(key, "");
    }

    /**
     * A cached empty value counts as a miss. On a miss, an empty stored value evicts the key and
     * returns defVal; otherwise the value is decrypted and cached. If decryption gives an empty
     * result, defVal is returned and, if it is non-empty, cached under the key, so later reads
     * return it without touching disk.
     */
    public synchronized static String getStringWithDefault(String key, String defVal) {
        checkInit();
        String value = instance.getCached(key);
        if (TextUtils.isEmpty(value)) {
            value = instance.prefs.getString(key, defVal);
            if (TextUtils.isEmpty(value)) {
                instance.removeCached(key);
                value = defVal;
            } else {
                value = decryptOrDefault(value, defVal);
                instance.putCached(key, value);
            }
        }
        return value;
    }

    public synchronized static long getLong(String key, long defVal) {
        checkInit();
        long ret = defVal;
        String value = instance.getCached(key);
        if (TextUtils.isEmpty(value)) {
            // Reuses getStringWithDefault with a null default, so a missing key yields defVal.
            // Stored text that is not a valid long makes Long.parseLong throw
            // NumberFormatException.
            value = getStringWithDefault(key, null);
            if (TextUtils.isEmpty(value)) {
                instance.removeCached(key);
            } else {
                instance.putCached(key, value);
                ret = Long.parseLong(value);
            }
        } else {
            ret = Long.parseLong(value);
        }
        return ret;
    }

    public synchronized static void putLong(String key, long value) {
        putString(key, String.valueOf(value));
    }

    public synchronized static boolean getBoolean(String key, boolean defVal) {
        checkInit();
        boolean ret = defVal;
        String value = instance.getCached(key);
        if (TextUtils.isEmpty(value)) {
            value = getStringWithDefault(key, null);
            if (TextUtils.isEmpty(value)) {
                instance.removeCached(key);
            } else {
                instance.putCached(key, value);
                // Boolean.parseBoolean is true only for "true" in any case. Any other stored text,
                // such as "yes", gives false even when defVal is true.
                ret = Boolean.parseBoolean(value);
            }
        } else {
            ret = Boolean.parseBoolean(value);
        }
        return ret;
    }

    public synchronized static void putBoolean(String key, boolean value) {
        putString(key, String.valueOf(value));
    }

    public synchronized static void remove(String key) {
        checkInit();
        // Clears disk before the cache entry. Both steps are needed, since a leftover cache entry
        // would still answer reads.
        SharedPreferences.Editor editor = instance.prefs.edit();
        editor.remove(key);
        editor.commit();
        instance.removeCached(key);
    }

    private static String encrypt(String ret) {
        return AesUtils.encrypt(ret, "SETTINGS_AES_KEY");
    }

    /**
     * An empty input and an empty decryption result both fall back to defVal.
     */
    private static String decryptOrDefault(String value, String defVal) {
        String ret = defVal;
        if (!TextUtils.isEmpty(value)) {
            ret = AesUtils.decrypt(value, "SETTINGS_AES_KEY");
            if (TextUtils.isEmpty(ret)) {
                ret = defVal;
            }
        }
        return ret;
    }

    private static void checkInit() {
        if (instance == null) {
            throw new RuntimeException("Settings Must Init Before Use.");
        }
    }

    private String getCached(String key) {
        synchronized (memoryCache) {
            // An empty key reads as a miss and never reaches the cache.
            return !TextUtils.isEmpty(key) ? memoryCache.get(key) : "";
        }
    }

    private void putCached(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            synchronized (memoryCache) {
                if (TextUtils.isEmpty(value)) {
                    memoryCache.remove(key);
                } else {
                    memoryCache.put(key, value);
                }
            }
        }
    }

    private void removeCached(String key) {
        synchronized (memoryCache) {
            if (!TextUtils.isEmpty(key)) {
                memoryCache.remove(key);
            }
        }
    }

    /**
     * These two flags are plain booleans read and written directly in prefs, skipping encryption,
     * the cache and checkInit.
     */
    public static boolean isFirstOpen() {
        return instance.prefs.getBoolean("is_first_open", true);
    }

    public static void setNotFirstOpen() {
        instance.prefs.edit().putBoolean("is_first_open", false).commit();
    }

    public static boolean hasChosenUserLabel() {
        return instance.prefs.getBoolean("has_choose_user_label", false);
    }

    public static void setChosenUserLabel() {
        instance.prefs.edit().putBoolean("has_choose_user_label", true).commit();
    }
}
