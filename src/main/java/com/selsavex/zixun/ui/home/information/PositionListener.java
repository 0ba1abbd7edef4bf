/*
 * Callback that reports the adapter position of a list item that has changed.
 */
package com.selsavex.zixun.ui.home.information;

public interface PositionListener {
    void onItemChanged(int position);
}
