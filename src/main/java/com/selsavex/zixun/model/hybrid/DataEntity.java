/*
 * Holds a single string id with a getter and setter.
 */
package com.selsavex.zixun.model.hybrid;

/**
 * Data passed to a hybrid page.
 */
public class DataEntity {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
