/*
 * Shows app-wide alert dialogs built with CustomAlertDialog and keeps the most recent one in a
 * single static field. Before a new dialog is created, any dialog still showing is dismissed, so
 * only one is visible at a time. Each show method returns without effect for a null context, and
 * prints and swallows any exception from building or showing. getDialog exposes the current
 * instance to callers.
 */
package com.selsavex.zixun.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.common.android.base.util.NetworkUtil;
import com.selsavex.dialog.CustomAlertDialog;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.VersionUpEntity;

public class DialogUtils {

    /**
     * The shared dialog that every show method replaces. Dismissal by the user does not clear it,
     * so getDialog can return a dialog that is no longer showing.
     */
    private static CustomAlertDialog dialog;

    public static CustomAlertDialog getDialog() {
        return dialog;
    }

    /**
     * Title, message and button labels are string resource ids, resolved by CustomAlertDialog.
     */
    public static void showDialog(Context context, int title, int msg, int btnPositive, int btnNegative,
                                  View.OnClickListener positiveListener, View.OnClickListener negativeListener, boolean cancelAble) {

        if (context == null) {
            return;
        }
        try {
            // Only this variant also nulls the field after dismissing. A new instance is assigned
            // right after in every case.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            dialog = new CustomAlertDialog(context);
            dialog
                    .build()
                    .setTitle(title)
                    .setMessage(msg)
                    .setCancelable(cancelAble)
                    .setPositiveButton(btnPositive, positiveListener)
                    .setNegativeButton(btnNegative, negativeListener);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The same flow as showDialog, but it takes literal strings instead of resource ids.
     */
    public static void showTextDialog(Context context, String title, String msg, String btnPositive, String btnNegative,
                                      View.OnClickListener positiveListener, View.OnClickListener negativeListener, boolean cancelAble) {
        if (context == null) {
            return;
        }
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new CustomAlertDialog(context);
            dialog
                    .build()
                    .setTitle(title)
                    .setMessage(msg)
                    .setCancelable(cancelAble)
                    .setPositiveButton(btnPositive, positiveListener)
                    .setNegativeButton(btnNegative, negativeListener);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void showVersionDialog(Context context, final VersionUpEntity data, final View.OnClickListener listener) {
        if (context == null) {
            return;
        }
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new CustomAlertDialog(context);
            dialog.build()
                    .setTitle(context.getString(R.string.find_new_version, data.version))
                    .setMessage(data.message)
                    .setCancelable(false);

            // The "later" button is added only for optional updates. Its listener does nothing
            // itself.
            if (!data.is_auto_update) {
                dialog.setNegativeButton(context.getString(R.string.do_it_later), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
            // The negative button is disabled only when the update is forced and the device is
            // online. A forced update while offline leaves it enabled.
            dialog.setNegButtonEnabled(!(data.is_auto_update && NetworkUtil.isConnected(context)))
                    .setPositiveButton(context.getString(R.string.update_now), listener);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /*
    可变色按钮的dialog
     */
    public static void showDialogWithColor(Context context, int msg,
                                           int btnPositive, View.OnClickListener positiveListener,
                                           int btnNegative,
                                           View.OnClickListener negativeListener) {
        if (context == null) {
            return;
        }
        try {

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Built without a title and not cancelable, so one of the two buttons must be pressed.
            dialog = new CustomAlertDialog(context);
            dialog
                    .build()
                    .setTitle(null)
                    .setMessage(msg)
                    .setCancelable(false);
            dialog.setPositiveButton(btnPositive, positiveListener);
            dialog.setNegativeButton(btnNegative, negativeListener);
            // Recolors the positive button after setPositiveButton so that the button is already
            // configured. The accent color comes from the app resources.
            dialog.getPositiveButton().setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
