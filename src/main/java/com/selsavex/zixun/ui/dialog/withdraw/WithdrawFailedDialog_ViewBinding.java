/*
 * Binds WithdrawFailedDialog's title view and routes taps on tv_earn_coin to clickEarnCoin. unbind
 * nulls the field, detaches the listener and blocks a second unbind.
 */
package com.selsavex.zixun.ui.dialog.withdraw;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class WithdrawFailedDialog_ViewBinding<T extends WithdrawFailedDialog> implements Unbinder {
    protected T target;

    private View viewEarnCoin;

    public WithdrawFailedDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A missing tv_title, or a view there that is not a TextView, fails here with the quoted
        // field name.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_earn_coin, "method 'clickEarnCoin'");
        viewEarnCoin = view;
        // Debouncing drops repeat taps that arrive before the listener re-arms.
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTitle = null;

        // Removing the listener releases its hold on target.
        viewEarnCoin.setOnClickListener(null);
        viewEarnCoin = null;

        this.target = null;
    }
}
