// Stand-in for ScrollableLayout's ScrollableHelper: knows which inner view currently scrolls, and whether it is at its top.
package com.cpoopc.scrollablelayoutlib;

import android.view.View;

public class ScrollableHelper {
    private ScrollableContainer currentContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        currentContainer = container;
    }

    /**
     * True when the current inner view cannot scroll further up (or there is none).
     */
    boolean isTop() {
        View view = currentContainer == null ? null : currentContainer.getScrollableView();
        // With no container set, this stub answers true, where ScrollableLayout's own helper
        // throws.
        return view == null || !view.canScrollVertically(-1);
    }

    public interface ScrollableContainer {
        View getScrollableView();
    }
}
