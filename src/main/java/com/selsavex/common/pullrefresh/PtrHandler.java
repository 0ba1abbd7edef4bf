package com.selsavex.common.pullrefresh;

import android.view.View;

/**
 * Decides whether a pull may start a refresh and does the refresh.
 */
public interface PtrHandler {

    /**
     * Asked when the user drags down on the frame: true lets the pull begin, typically when the
     * content is scrolled to its top (see PtrUtils.canPullDown).
     */
    boolean checkCanDoRefresh(PtrFrame frame, View content, View header);

    /**
     * Called once when refreshing starts; the handler calls frame.refreshComplete() when done.
     */
    void onRefreshBegin(PtrFrame frame);
}
