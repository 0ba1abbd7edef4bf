// Stand-in for the sticky-header decoration library's StickyHeaderAdapter: groups adapter items under header views.
package com.sticky.headers;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    /**
     * Items with the same id share one header; StickyHeaderDecoration.NO_HEADER_ID means none.
     */
    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T holder, int position);
}
