package com.selsavex.zixun.ui.base;

import android.app.Dialog;
import android.os.Bundle;

import com.selsavex.zixun.widget.JiaBottomSheetDialog;

/**
 * 通用的BottomSheetDialog
 */
public class BottomSheetFragment extends android.support.v7.app.AppCompatDialogFragment {
    /**
     * Returns the bottom-sheet dialog, built with the theme id that getTheme() returns.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new JiaBottomSheetDialog(getContext(), getTheme());
    }
}
