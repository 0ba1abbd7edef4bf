/*
 * Mutable state of one circle for a join button: an id, whether the user has joined, and a freedom
 * flag. Setters let the owner flip hasJoined locally after a join.
 */
package com.selsavex.zixun.model.circle;

/**
 * A circle as the join button sees it.
 */
public class CircleItemEntity {

    private String id;
    private boolean hasJoined;
    private boolean freedom;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The getter is named after the field as is, giving isHasJoined.
     */
    public boolean isHasJoined() {
        return hasJoined;
    }

    public void setHasJoined(boolean hasJoined) {
        this.hasJoined = hasJoined;
    }

    public boolean isFreedom() {
        return freedom;
    }

    public void setFreedom(boolean freedom) {
        this.freedom = freedom;
    }
}
