/*
 * A text view that shows a place or, when editable, a status message instead. setLocation and
 * setState each store their input and call update. update derives visibility and text from
 * location, editable and state together, so the two calls can come in either order.
 */
package com.selsavex.zixun.component;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.selsavex.zixun.R;
import com.selsavex.zixun.model.city.LocationInfo;

/**
 * Shows a post's place as "city · street". On the write screens (editable) it also shows the
 * locating state and invites a tap to pick a place; in lists it hides when there is no place.
 */
public class LocationView extends AppCompatTextView {

    public static final int STATE_FAILED = -1;
    public static final int STATE_LOCATING = 0;
    public static final int STATE_LOCATED = 1;

    private LocationInfo location;
    private boolean editable;
    /**
     * Starts as locating, so an editable view with no place shows the locating text until setState
     * is called.
     */
    private int state = STATE_LOCATING;

    public LocationView(Context context) {
        super(context);
    }

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationInfo getLocation() {
        return location;
    }

    public void setLocation(LocationInfo location, boolean editable) {
        this.location = location;
        this.editable = editable;
        update();
    }

    /** -1: locating failed, 0: locating, 1: located. */
    public void setState(int state) {
        this.state = state;
        update();
    }

    private void update() {
        // A null location counts as having no text.
        String text = location == null ? "" : join(location.getCity(), location.getStreet());
        if (!TextUtils.isEmpty(text)) {
            setVisibility(View.VISIBLE);
            setText(text);
        } else if (!editable) {
            setVisibility(View.GONE);
        } else if (state == STATE_LOCATING) {
            setText(R.string.location_locating);
        } else if (state == STATE_FAILED) {
            setText(R.string.location_failed);
        } else {
            // STATE_LOCATED, or any other value, with no place text asks the user to choose a
            // place.
            setText(R.string.location_choose);
        }
    }

    /**
     * For example, ("A", "B") gives "A · B", ("A", "") gives "A", ("", "B") gives "B", and (null,
     * null) gives "".
     */
    private static String join(String city, String street) {
        if (TextUtils.isEmpty(city)) {
            return street == null ? "" : street;
        }
        return TextUtils.isEmpty(street) ? city : city + " · " + street;
    }
}
