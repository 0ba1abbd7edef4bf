/*
 * Hooks WithdrawSuccessDialog's close and earn-coin methods to layout_close and tv_earn_coin. With
 * no bound view fields, the binding keeps just the two clicked views, so that unbind can remove
 * their listeners and then mark itself cleared.
 */
package com.selsavex.zixun.ui.dialog.withdraw;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class WithdrawSuccessDialog_ViewBinding<T extends WithdrawSuccessDialog> implements Unbinder {
    protected T target;

    private View viewClose;
    private View viewEarnCoin;

    public WithdrawSuccessDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A layout missing either id fails here with the quoted method name.
        view = Utils.findRequiredView(source, R.id.layout_close, "method 'clickClose'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_earn_coin, "method 'clickEarnCoin'");
        viewEarnCoin = view;
        // Debouncing drops a repeat tap that lands before the listener re-arms.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEarnCoin();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Nothing on the target needs nulling; the check only stops a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        viewClose.setOnClickListener(null);
        viewClose = null;
        viewEarnCoin.setOnClickListener(null);
        viewEarnCoin = null;

        this.target = null;
    }
}
