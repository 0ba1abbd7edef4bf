/*
 * Holds one event's fields in a mutable map, passed from ScreenTracker to PageEventTracker. The
 * page or URL id is kept under the "id" key, and getData returns the live map itself.
 */
package com.selsavex.tracking;

import java.util.HashMap;
import java.util.Map;

public class EventParams {
    private Map<String, Object> data = new HashMap<>();

    EventParams() {

    }

    void setId(String id) {
        data.put("id", id);
    }

    String getId() {
        return (String)data.get("id");
    }

    /**
     * 将键值对放入Map
     */
    void put(String key, Object object) {
        data.put(key, object);
    }

    Object get(String key) {
        return data.get(key);
    }

    Map<String, Object> getData() {
        return data;
    }
}
