/*
 * Carries an int popup action fixed at construction. Only defaultType (0) is named here; other
 * values pass through unchanged.
 */
package com.selsavex.zixun.event;

/**
 * Posted by a popup on the video screens; defaultType is the popup's confirm, which discards the
 * recording and closes them.
 */
public class PopWindowEvent {

    public static final int defaultType = 0;

    private int type;

    public PopWindowEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
