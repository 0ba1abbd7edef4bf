/*
 * Binds SelectBankNameItemView's name and check views and routes taps on layout_item to clickItem
 * through a debouncing listener. unbind clears the two fields and the listener, and a second
 * unbind throws.
 */
package com.selsavex.zixun.ui.dialog.withdraw;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class SelectBankNameItemView_ViewBinding<T extends SelectBankNameItemView> implements Unbinder {
    protected T target;

    private View viewItem;

    public SelectBankNameItemView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup is required and type-checked, so the row layout must hold tv_name as a
        // TextView and iv_check as an ImageView.
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.layout_item, "method 'clickItem'");
        viewItem = view;
        // Debouncing drops a repeat tap that lands before the listener re-arms.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickItem();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvName = null;
        target.mIvCheck = null;

        // Detaching the listener frees its reference to target.
        viewItem.setOnClickListener(null);
        viewItem = null;

        this.target = null;
    }
}
