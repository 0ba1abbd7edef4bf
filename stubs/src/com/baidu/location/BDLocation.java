// Stand-in for the Baidu location SDK's BDLocation: one location result with its type and address parts.
package com.baidu.location;

import java.util.List;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private int locType;
    /**
     * Nothing in these stubs sets these fields, so their getters return null, while the Baidu SDK
     * can fill them in a location result.
     */
    private String city;
    private String street;
    private String addrStr;
    private List<Poi> poiList;

    public int getLocType() {
        return locType;
    }

    void setLocType(int locType) {
        this.locType = locType;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
