/*
 * Connects BindBankCardDialog's four input fields and its close and bind clicks to the inflated
 * layout through ButterKnife helpers. The constructor fills the target's fields and attaches
 * debouncing click listeners. unbind clears the fields, detaches the listeners and marks the
 * binding as cleared, so it cannot be cleared twice.
 */
package com.selsavex.zixun.ui.dialog.withdraw;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class BindBankCardDialog_ViewBinding<T extends BindBankCardDialog> implements Unbinder {
    protected T target;

    private View viewClose;
    private View viewBind;

    /**
     * Every lookup is required: a missing id fails with the quoted field or method name, so ids
     * here must match bind_bank_card_dialog and the dialog's annotations.
     */
    public BindBankCardDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType also checks that the view is an EditText, failing with the same
        // description otherwise.
        target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'mEtUserName'", EditText.class);
        target.mEtBankCardNumber = Utils.findRequiredViewAsType(source, R.id.et_bank_card_number, "field 'mEtBankCardNumber'", EditText.class);
        target.mEtBankName = Utils.findRequiredViewAsType(source, R.id.et_bank_name, "field 'mEtBankName'", EditText.class);
        target.mEtBranchBankName = Utils.findRequiredViewAsType(source, R.id.et_branch_bank_name, "field 'mEtBranchBankName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.layout_close, "method 'clickClose'");
        viewClose = view;
        // Debouncing drops repeat taps that land before the listener re-arms.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bind, "method 'clickBind'");
        viewBind = view;
        // The same filter on tv_bind keeps rapid taps from firing clickBind again straight away.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBind();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEtUserName = null;
        target.mEtBankCardNumber = null;
        target.mEtBankName = null;
        target.mEtBranchBankName = null;

        // Detaching the listeners releases their references to target before the binding drops it.
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewBind.setOnClickListener(null);
        viewBind = null;

        this.target = null;
    }
}
