/*
 * A recently used city kept in the local database, stamped with the time it was created.
 */
package com.selsavex.zixun.model.city;

/**
 * A recently used city, stored in the local database.
 */
public class LastUsedCityInfo {

    public String cityName;

    public String pinyin;

    public long timestamp;

    public LastUsedCityInfo() {
    }

    public LastUsedCityInfo(String cityName, String pinyin) {
        this.cityName = cityName;
        this.pinyin = pinyin;
        // Uses the wall clock, so the latest pick has the largest value; the no-arg constructor
        // leaves it 0.
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Builds a fresh row with only name and pinyin; cityPy and groupName stay null and header
     * false.
     */
    public CityInfo getCityInfo() {
        CityInfo cityInfo = new CityInfo();
        cityInfo.setCityName(cityName);
        cityInfo.setPinyin(pinyin);
        return cityInfo;
    }
}
