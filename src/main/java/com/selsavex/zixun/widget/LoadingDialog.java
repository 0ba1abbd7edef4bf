/*
 * Keeps one shared loading DialogFragment that is shown and dismissed through static methods, each
 * of which first checks whether the shared instance is already added. The dialog is translucent
 * with no title and closes on Back or on a tap on its content, but not on a tap outside. Errors
 * thrown while showing or dismissing are swallowed.
 */
package com.selsavex.zixun.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsavex.zixun.R;

public class LoadingDialog extends DialogFragment{

    private static final String TAG = LoadingDialog.class.getSimpleName();
    private static LoadingDialog dialog;

    /**
     * Lazily creates the shared instance with a double check under the class lock, then returns
     * the same object on every call.
     */
    public static LoadingDialog getInstance() {
        if (dialog == null) {
            synchronized (LoadingDialog.class) {
                if (dialog == null)
                    dialog = new LoadingDialog();
            }
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_loding, null);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        return root;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public synchronized static boolean isShowing() {
        // True from the moment show is applied until dismiss is applied.
        return getInstance().isAdded();
    }

    public synchronized static void show(FragmentManager fm) {
        try {
            // Flushes earlier commits so isAdded reflects a show or dismiss just requested;
            // without it, a second show could pass the check.
            fm.executePendingTransactions();
            if (isShowing())
                return;
            LoadingDialog loadingDialog = getInstance();
            loadingDialog.show(fm, TAG);
        } catch (Throwable ignored) {
        }
    }

    public synchronized static void dismissDialog() {
        try {
            if (isShowing())
                getInstance().dismiss();
        } catch (Exception e) {
        }
    }

}
