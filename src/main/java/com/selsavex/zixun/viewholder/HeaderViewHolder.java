/*
 * Wraps an already built header view with no bindings of its own, only so the adapter can return
 * it.
 */
package com.selsavex.zixun.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder for a list header view that the adapter was given ready-made.
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
