/*
 * Adds one gold count to the BaseEntity envelope; it stays 0 unless the reply sets it.
 */
package com.selsavex.zixun.model;

/**
 * Reply with the coins earned by an action.
 */
public class GoldEntity extends BaseEntity {

    private int gold;

    public int getGold() {
        return gold;
    }
}
