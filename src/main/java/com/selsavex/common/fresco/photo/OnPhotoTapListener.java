/*
 * Declares one callback, whose x and y are the tap position divided by the view's width and
 * height.
 */
package com.selsavex.common.fresco.photo;

import android.view.View;

/**
 * Told of a single tap on a photo view, with the tap position as a fraction (0..1) of the view's
 * width and height.
 */
public interface OnPhotoTapListener {

    void onPhotoTap(View view, float x, float y);
}
