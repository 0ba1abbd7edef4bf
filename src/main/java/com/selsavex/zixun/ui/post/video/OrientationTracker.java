/*
 * Holds a single direction code, written by OrientationSensorListener through the package-private
 * setter and read by anyone through getDirection.
 */
package com.selsavex.zixun.ui.post.video;

import android.content.Context;

/**
 * Holds the last device direction seen by OrientationSensorListener, in the codes the video pages
 * store with a recording: 4 upright (the default, no rotation), 1 turned right (rotate 90),
 * 2 upside down (rotate 180), 3 turned left (rotate -90).
 */
public class OrientationTracker {

    /**
     * Starts at 4, so a read before any sensor event means no rotation.
     */
    private int direction = 4;

    public OrientationTracker(Context context) {
    }

    public int getDirection() {
        return direction;
    }

    void setDirection(int direction) {
        this.direction = direction;
    }
}
