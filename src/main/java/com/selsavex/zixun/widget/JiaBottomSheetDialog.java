/*
 * Shows a bottom sheet dialog whose window spans the full width and reaches from the bottom of the
 * screen up to the status bar.
 */
package com.selsavex.zixun.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.Gravity;
import android.view.ViewGroup;

import com.selsavex.core.utils.DensityUtils;

public class JiaBottomSheetDialog extends BottomSheetDialog {
    public JiaBottomSheetDialog(Context context) {
        super(context);
    }

    public JiaBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    protected JiaBottomSheetDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The height is the screen height minus the status bar height, both from DensityUtils, for
        // example 1920 - 72 = 1848 pixels; a result of 0 falls back to MATCH_PARENT.
        int height = DensityUtils.getScreenHeight() - DensityUtils.getStatusBarHeight(getContext());
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : height);
        getWindow().setGravity(Gravity.BOTTOM);
    }

}
