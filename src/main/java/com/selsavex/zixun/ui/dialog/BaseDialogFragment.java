/*
 * Base for dialog fragments. Subclasses supply the layout and initView. onCreate applies the style
 * and passes the arguments to onDialogReady. onCreateView inflates the layout, binds ButterKnife
 * fields and calls initView. onStart sizes the window to full width and content height, anchored
 * at the bottom when isBottomGravity returns true, and onDestroy releases the bindings.
 */
package com.selsavex.zixun.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selsavex.zixun.R;

abstract public class BaseDialogFragment extends DialogFragment{
    protected String tag = getClass().getSimpleName();
    protected abstract void initView(View root);
    protected abstract int getLayoutId();
    private Unbinder unbinder;
    public boolean isDialogShowing(){
        return getDialog()!=null && getDialog().isShowing();
    }
    /**
     * Any exception from dismiss, such as IllegalStateException after the state has been saved, is
     * caught and printed instead of being thrown.
     */
    public void dismissSafely(){
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    protected boolean isBottomGravity(){
        return false;
    }
    protected void onDialogReady(Bundle savedInstanceState){
    }
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogStyle();
        // The method receives getArguments(), not the saved state, so it is null when no arguments
        // were set.
        onDialogReady(getArguments());
    }

    protected void setDialogStyle(){
        // 2 is DialogFragment.STYLE_NO_FRAME, combined with the app's dialog theme.
        setStyle(2, R.style.dialog);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent, the root's XML layout params are ignored; the window size comes from
        // applyWindowLayout.
        View view = inflater.inflate(getLayoutId(), null);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        // The layout is applied before super.onStart, which shows the dialog. getDialog() is null
        // when the fragment is not shown as a dialog.
        if(getDialog()!=null && getDialog().getWindow()!=null){
            applyWindowLayout(getDialog().getWindow());
        }
        super.onStart();
    }

    protected void applyWindowLayout(Window window){
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        if(isBottomGravity()) {
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        }
        // Width and height are set for every subclass; only the gravity depends on
        // isBottomGravity.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public void onDestroy() {
        super.onDestroy();
        if(unbinder!=null) {
            unbinder.unbind();
        }
    }

    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }
}
