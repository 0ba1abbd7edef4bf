/*
 * Connects a BaseRuleDescriptionFragment to its inflated layout: the constructor assigns the title
 * and description views and routes close-icon clicks to close(), and unbind undoes all of it. Each
 * lookup is required, so a layout lacking one of these ids fails at bind time.
 */
package com.selsavex.zixun.ui.task.base;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class BaseRuleDescriptionFragment_ViewBinding<T extends BaseRuleDescriptionFragment> implements Unbinder {
    protected T target;

    private View closeIconView;

    public BaseRuleDescriptionFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitle'", TextView.class);
        target.mDes = Utils.findRequiredViewAsType(source, R.id.des_tv, "field 'mDes'", TextView.class);
        closeIconView = Utils.findRequiredView(source, R.id.close_icon, "method 'close'");
        // The debouncing listener drops rapid repeat clicks, so close runs once per burst of taps.
        closeIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitle = null;
        target.mDes = null;

        closeIconView.setOnClickListener(null);
        closeIconView = null;

        this.target = null;
    }
}
