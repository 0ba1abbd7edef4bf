/*
 * Connects BankUnbindActivity's three view fields and two click handlers to the inflated layout,
 * and undoes that in unbind. The constructor keeps the clicked views in fields so that unbind can
 * later clear their listeners. target is nulled last, and that null is how a second unbind call is
 * detected.
 */
package com.selsavex.zixun.ui.withdraw;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;

public class BankUnbindActivity_ViewBinding<T extends BankUnbindActivity> implements Unbinder {
    protected T target;

    private View unbindView;

    private View toolbarBackView;

    public BankUnbindActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout change shows up at bind time rather than as a later null.
        target.mIvBankIcon = Utils.findRequiredViewAsType(source, R.id.iv_bank_icon, "field 'mIvBankIcon'", JiaSimpleDraweeView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.iv_bank_name, "field 'mTvName'", TextView.class);
        target.mTvCardNumber = Utils.findRequiredViewAsType(source, R.id.iv_bank_card_number, "field 'mTvCardNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_toolbar_back, "method 'clickToolbarBack'");
        toolbarBackView = view;
        // DebouncingOnClickListener drops a click that arrives right after another, so a quick
        // double tap does not fire the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickToolbarBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_unbind, "method 'clickUnbind'");
        unbindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickUnbind();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvBankIcon = null;
        target.mTvName = null;
        target.mTvCardNumber = null;

        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        unbindView.setOnClickListener(null);
        unbindView = null;

        this.target = null;
    }
}
