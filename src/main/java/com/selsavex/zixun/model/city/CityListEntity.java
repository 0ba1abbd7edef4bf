/*
 * City list reply holding all cities and a separate hot-city list, each null if its key is
 * missing.
 */
package com.selsavex.zixun.model.city;

import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * City list reply: all cities and hot cities.
 */
public class CityListEntity extends BaseEntity {

    private List<CityInfo> cities;

    private List<CityInfo> hotCities;

    public List<CityInfo> getCities() {
        return cities;
    }

    public List<CityInfo> getHotCities() {
        return hotCities;
    }
}
