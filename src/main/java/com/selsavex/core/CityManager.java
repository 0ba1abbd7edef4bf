/*
 * Stores the current city's pinyin in a private preferences file and builds that city's news URL
 * from the API base address. getCityUrl reads the preference on every call, so a city saved with
 * setCurrentCityPinyin shows up in the next URL built.
 */
package com.selsavex.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.config.ServerUrls;

/**
 * Keeps the pinyin of the current city in the app's preferences and builds the city's news URL
 * on the API server from it.
 */
public class CityManager {

    private static final String PREFS_NAME = "city_manager";
    private static final String KEY_CITY_PINYIN = "current_city_pinyin";
    private static final String DEFAULT_CITY_PINYIN = "shanghai";

    private static volatile CityManager instance;

    private CityManager() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static CityManager getInstance() {
        if (instance == null) {
            synchronized (CityManager.class) {
                if (instance == null) {
                    instance = new CityManager();
                }
            }
        }
        return instance;
    }

    public void setCurrentCityPinyin(String pinyin) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a following getCityUrl already sees the new pinyin.
        getPrefs().edit().putString(KEY_CITY_PINYIN, pinyin).apply();
    }

    /**
     * The current city's news, ending with "/", e.g. apiBaseUrl + "news/shanghai/".
     */
    public String getCityUrl() {
        return ServerUrls.apiBaseUrl + "news/" + getPrefs().getString(KEY_CITY_PINYIN, DEFAULT_CITY_PINYIN) + "/";
    }

    private SharedPreferences getPrefs() {
        // Fetches the preferences on each call, so MyApp must have run onCreate first.
        return MyApp.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
