/*
 * Contract for views that show and hide themselves like a dialog.
 */
package com.selsavex.zixun.widget;

/**
 * A dialog-like view that is shown by adding it to a window's decor view.
 */
public interface DecorViewDialogI {

    void show();

    void dismiss();

    boolean isShowing();
}
