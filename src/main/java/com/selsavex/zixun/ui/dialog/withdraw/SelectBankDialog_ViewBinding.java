/*
 * Binds the layout_parent LinearLayout into SelectBankDialog.mLayoutParent and clears it on
 * unbind; the dialog has no annotated clicks, so no listeners are kept.
 */
package com.selsavex.zixun.ui.dialog.withdraw;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class SelectBankDialog_ViewBinding<T extends SelectBankDialog> implements Unbinder {
    protected T target;
    public SelectBankDialog_ViewBinding(T target, View source) {
        this.target = target;

        // Fails with the quoted field name if the id is missing or the view is not a LinearLayout.
        target.mLayoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'mLayoutParent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLayoutParent = null;

        this.target = null;
    }
}
