/*
 * Binds the activity's tab layout from the source view on construction and clears it on unbind.
 * Because target is nulled after the first unbind, a second unbind throws IllegalStateException.
 */
package com.selsavex.zixun.ui.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

import q.rorbin.verticaltablayout.VerticalTabLayout;

public class DarenCategotyActivity_ViewBinding<T extends DarenCategotyActivity> implements Unbinder {
    protected T target;

    public DarenCategotyActivity_ViewBinding(T target, View source) {
        this.target = target;


        // Fails with a message naming mTabLayout if R.id.tab_layout is missing or is not a
        // VerticalTabLayout.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", VerticalTabLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mTabLayout = null;

        this.target = null;
    }
}
