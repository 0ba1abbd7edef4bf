/*
 * Saves the user's chosen city and the location-based city. saveLastUsedCity keeps one history row
 * per pinyin in the database, refreshing its timestamp if the row already exists. It then stores
 * the name and pinyin as the current city through DataManager and informs CityManager. The LBS
 * methods store and read a second, separate name/pinyin pair.
 */
package com.selsavex.zixun.util;

import com.selsavex.core.CityManager;
import com.selsavex.zixun.db.DbHelperHolder;
import com.selsavex.zixun.model.city.CityInfo;
import com.selsavex.zixun.model.city.LastUsedCityInfo;

import java.util.HashMap;

/**
 * 城市保存工具类
 */
public class CityUtils {

    /**
     * 保存最后一次点击使用的城市
     */
    public static void saveLastUsedCity(CityInfo cityInfo) {
        String cityName = cityInfo.getCityName();
        String pinyin = cityInfo.getPinyin();
        //缓存最近使用城市
        LastUsedCityInfo tempInfo = DbHelperHolder.getHelper().query(LastUsedCityInfo.class).where("pinyin", pinyin, "=").first();
        if (tempInfo != null) {
            tempInfo.timestamp = System.currentTimeMillis();
            DbHelperHolder.getHelper().update(tempInfo);
        } else {
            DbHelperHolder.getHelper().insert(new LastUsedCityInfo(cityName, pinyin));
        }
        //缓存当前选择城市
        HashMap<String, String> map = new HashMap<>();
        map.put("CITY_NAME", cityName);
        map.put("CITY_PINYIN", pinyin);
        DataManager.saveEncrypted(map);
        // CityManager may not exist yet; the database row and stored values are saved either way.
        if (CityManager.getInstance() != null) {
            CityManager.getInstance().setCurrentCityPinyin(pinyin);
        }
    }

    public static void saveLbsCity(String cityName, String pinyin) {
        HashMap<String, String> map = new HashMap<>();
        map.put("LBS_CITY_NAME", cityName);
        map.put("LBS_CITY_PINYIN", pinyin);
        DataManager.saveEncrypted(map);
    }

    /**
     * Returns whatever DataManager holds for the key, with no fallback.
     */
    public static String getLbsCityName() {
        return DataManager.getDecryptedValue("LBS_CITY_NAME");
    }

    public static String getLbsCityPinyin() {
        return DataManager.getDecryptedValue("LBS_CITY_PINYIN");
    }
}
