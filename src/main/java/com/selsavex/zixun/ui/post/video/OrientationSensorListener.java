/*
 * Reduces each accelerometer event to one of four direction codes and stores it in the shared
 * OrientationTracker; every event overwrites the previous code, with no smoothing.
 */
package com.selsavex.zixun.ui.post.video;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Turns accelerometer readings into a direction code for the tracker. Gravity along the longer
 * axis decides: mostly +y is upright, -y upside down, +x turned left and -x turned right.
 */
public class OrientationSensorListener implements SensorEventListener {

    private final OrientationTracker tracker;

    public OrientationSensorListener(OrientationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        // Ties go to y: x=5, y=5 gives 4; x=5, y=-5 gives 2; x=0, y=0 gives 4.
        if (Math.abs(y) >= Math.abs(x)) {
            tracker.setDirection(y >= 0 ? 4 : 2);
        } else {
            tracker.setDirection(x > 0 ? 3 : 1);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
