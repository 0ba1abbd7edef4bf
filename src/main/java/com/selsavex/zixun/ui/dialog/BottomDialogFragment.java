/*
 * Dialog base whose window sits at the bottom, centred horizontally.
 */
package com.selsavex.zixun.ui.dialog;

abstract public class BottomDialogFragment extends BaseDialogFragment{
    @Override
    protected boolean isBottomGravity() {
        return true;
    }
}
