/*
 * Detects the soft keyboard by watching layout passes of the activity's decor view and comparing
 * its visible frame with its height. The listener hears only changes, starting from hidden.
 */
package com.selsavex.zixun.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Watches an activity's window for the soft keyboard opening and closing, and toggles it.
 */
public class SoftKeyboardHelper {

    public interface OnKeyboardListener {
        void onKeyboardVisibilityChanged(boolean isShowing);
    }

    private OnKeyboardListener listener;
    /**
     * Last reported state. It starts false, so a first layout with the keyboard closed reports
     * nothing.
     */
    private boolean showing;

    public void setListener(OnKeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * The keyboard counts as shown when it covers more than a quarter of the root view's height.
     */
    public void observeKeyboard(Activity activity) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                int height = root.getHeight();
                // Covered height is the decor height minus the visible frame's bottom. With a 1920
                // px decor and a frame ending at 1100, 820 > 480 counts as shown.
                boolean nowShowing = height - rect.bottom > height / 4;
                if (nowShowing != showing) {
                    showing = nowShowing;
                    if (listener != null) {
                        listener.onKeyboardVisibilityChanged(showing);
                    }
                }
            }
        });
    }

    public void toggleKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED used as a toggle hides the keyboard if it is up and shows it if not.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
