/*
 * Opens and closes the soft keyboard through InputMethodManager. The activity variant finds the
 * focused view first, and opening is deferred so the view already holds focus.
 */
package com.selsavex.zixun.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardUtils {

    /**
     * Hides the keyboard of the view that has the focus in the activity; nothing happens when no
     * view has it.
     */
    public static void hideKeyboard(Activity activity) {
        hideKeyboardForView(activity.getCurrentFocus());
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding acts on the whole window through its token, so any view attached to that window
        // will do.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Takes the current focus view, which is null when nothing has the focus; then nothing happens.
     */
    public static void hideKeyboardForView(View view) {
        if (view != null) {
            hideKeyboard(view);
        }
    }

    /**
     * Focuses the view and opens the keyboard for it 200 ms later, once the window has the focus.
     */
    public static void showKeyboardDelayed(Activity activity, final View view) {
        view.requestFocus();
        // The runnable runs on the view's thread once the focus request has settled. SHOW_IMPLICIT
        // marks the request as not explicitly made by the user, so the system may decline it.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }
}
