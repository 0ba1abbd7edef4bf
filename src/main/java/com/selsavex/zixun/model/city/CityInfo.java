/*
 * One row of an indexable city list, which is either a real city or a letter header. City rows
 * carry a name and two spellings; header rows carry only header and groupName. The IndexableEntity
 * contract is met by returning cityName as the value a row is indexed by.
 */
package com.selsavex.zixun.model.city;

import com.selsavex.common.indexablerecyclerview.IndexableEntity;

import java.io.Serializable;

/**
 * A city of the city list (or a letter header row); indexed by its name.
 */
public class CityInfo implements Serializable, IndexableEntity {

    private String cityName;

    private String cityPy;

    private String pinyin;

    private String groupName;

    /**
     * There is no setter, so only the two-argument constructor can make this true.
     */
    private boolean header;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityPy() {
        return cityPy;
    }

    public void setCityPy(String cityPy) {
        this.cityPy = cityPy;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isHeader() {
        return header;
    }

    /**
     * On a header row built by the header constructor, cityName is null, so this returns null
     * there.
     */
    @Override
    public String getFieldIndexBy() {
        return cityName;
    }

    /**
     * Empty row for deserialization or for setters to fill.
     */
    public CityInfo() {
    }

    public CityInfo(String cityName) {
        this.cityName = cityName;
    }

    /**
     * A letter header row of the list.
     */
    public CityInfo(boolean header, String groupName) {
        // Only the flag and group name are set; cityName, cityPy and pinyin stay null.
        this.header = header;
        this.groupName = groupName;
    }
}
