/*
 * One-method callback that rows use to hand the tapped close view, the row's item and its card
 * type to the list.
 */
package com.selsavex.zixun.ui.home.information;

import android.view.View;

import com.selsavex.zixun.model.home.InformationEntity;

/**
 * Told when the close icon of an information row is tapped, so the list can offer the
 * "not interested" reasons next to it. cardType is 0 for image style 3 rows and 1 for all others.
 */
public interface HotAreaListener {
    void showNotInterestPopup(View rowAction, InformationEntity item, int cardType);
}
