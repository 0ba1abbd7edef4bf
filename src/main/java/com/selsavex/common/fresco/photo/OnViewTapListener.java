/*
 * Declares one callback for a single tap, which receives the view and the raw tap coordinates.
 */
package com.selsavex.common.fresco.photo;

import android.view.View;

/**
 * Told of a single tap on a photo view, with the tap position in view pixels.
 */
public interface OnViewTapListener {

    void onViewTap(View view, float x, float y);
}
