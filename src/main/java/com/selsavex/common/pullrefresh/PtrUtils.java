/*
 * Supplies a ready-made checkCanDoRefresh test: a pull may start when the content is missing or
 * cannot scroll any further up.
 */
package com.selsavex.common.pullrefresh;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Checks for PtrHandler.checkCanDoRefresh.
 */
public class PtrUtils {

    /**
     * True when the content cannot scroll up any more, so a downward drag may pull the frame.
     */
    public static boolean canPullDown(PtrFrame frame, View content, View header) {
        return content == null || !ViewCompat.canScrollVertically(content, -1);
    }
}
