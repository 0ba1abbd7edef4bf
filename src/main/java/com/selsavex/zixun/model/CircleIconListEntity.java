/*
 * Adds a list of CircleIconEntity records to the reply envelope inherited from BaseEntity.
 */
package com.selsavex.zixun.model;

import java.util.List;

/**
 * Reply with the circle icons.
 */
public class CircleIconListEntity extends BaseEntity {

    private List<CircleIconEntity> iconList;

    public List<CircleIconEntity> getIconList() {
        return iconList;
    }
}
