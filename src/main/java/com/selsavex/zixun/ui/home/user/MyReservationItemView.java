/*
 * Shows the me-page reservation row when a reservation entity is supplied and hides it otherwise.
 */
package com.selsavex.zixun.ui.home.user;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selsavex.zixun.model.user.MeReservationEntity;

/**
 * Row of the me page for the user's latest reservation; shown only while there is one.
 */
public class MyReservationItemView extends LinearLayout {

    public MyReservationItemView(Context context) {
        super(context);
    }

    public MyReservationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only visibility is set here. A null entity gives GONE, so the row takes no space, and any
     * non-null entity shows it.
     */
    public void setData(MeReservationEntity entity) {
        setVisibility(entity != null ? VISIBLE : GONE);
    }
}
