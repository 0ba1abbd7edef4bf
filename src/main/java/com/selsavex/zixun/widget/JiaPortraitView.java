/*
 * Keeps a drawee's rounding set to a circle and adds or removes a coloured border. It edits the
 * hierarchy's existing rounding, so setting one does not undo the other.
 */
package com.selsavex.zixun.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.core.utils.DensityUtils;

/**
 * A user's round portrait; a ring can be drawn around it (shown for top-level users).
 */
public class JiaPortraitView extends JiaSimpleDraweeView {

    private static final int RING_COLOR = Color.parseColor("#FFC107");

    public JiaPortraitView(Context context) {
        super(context);
    }

    public JiaPortraitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPortraitUrl(String url) {
        setPortraitUrl(url, 0, 0);
    }

    public void setPortraitUrl(String url, int width, int height) {
        RoundingParams roundingParams = getHierarchy().getRoundingParams();
        // Reusing the current params keeps a ring that setShowRing() already set; a plain circle
        // is created only when there are none.
        if (roundingParams == null) {
            roundingParams = RoundingParams.asCircle();
        } else {
            roundingParams.setRoundAsCircle(true);
        }
        getHierarchy().setRoundingParams(roundingParams);
        setImageUrl(url, width, height);
    }

    public void setShowRing(boolean showRing) {
        RoundingParams roundingParams = getHierarchy().getRoundingParams();
        if (roundingParams == null) {
            // Without earlier params the ring is drawn around a fresh circle, so calling this
            // before setPortraitUrl() still gives a round portrait.
            roundingParams = RoundingParams.asCircle();
        }
        // A width of 0 removes the ring; otherwise it is 1.5 dp wide.
        roundingParams.setBorder(RING_COLOR, showRing ? DensityUtils.dpToPx(1.5f) : 0);
        getHierarchy().setRoundingParams(roundingParams);
    }
}
