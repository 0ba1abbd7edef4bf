/*
 * Wraps the newly chosen city for subscribers; the value is fixed at construction.
 */
package com.selsavex.zixun.event;

import com.selsavex.zixun.model.city.CityInfo;

/**
 * Posted on the RxBus when the current city changes.
 */
public class CityEvent {

    private CityInfo city;

    public CityEvent(CityInfo city) {
        this.city = city;
    }

    public CityInfo getCity() {
        return city;
    }
}
