/*
 * Hooks IdentityAuthDialog's two click methods to tv_auth and layout_close in the inflated layout.
 * The dialog binds no view fields, so this binding keeps only the two clicked views, which unbind
 * needs in order to detach their listeners.
 */
package com.selsavex.zixun.ui.dialog.withdraw;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class IdentityAuthDialog_ViewBinding<T extends IdentityAuthDialog> implements Unbinder {
    protected T target;

    private View viewAuth;
    private View viewClose;

    /**
     * A missing tv_auth or layout_close id fails here with the quoted method name.
     */
    public IdentityAuthDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_auth, "method 'clickAuth'");
        viewAuth = view;
        // Debouncing drops repeat taps that arrive before the listener re-arms.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAuth();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_close, "method 'clickClose'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickClose();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // There are no target fields to null here; the check still makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        viewAuth.setOnClickListener(null);
        viewAuth = null;
        viewClose.setOnClickListener(null);
        viewClose = null;

        this.target = null;
    }
}
