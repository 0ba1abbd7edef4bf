/*
 * Serializable open parameters for the city picker, naming the current city and its pinyin, with
 * getters only.
 */
package com.selsavex.zixun.model.city;

import java.io.Serializable;

/**
 * Opening parameters of the city picker: the current city.
 */
public class CityOpenParams implements Serializable {

    private String name;

    private String pinyin;

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
