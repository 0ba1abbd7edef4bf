/*
 * Assigns ReplierRankActivity's tab layout and view pager from the source view, failing if either
 * view is missing, and nulls both fields on unbind.
 */
package com.selsavex.zixun.ui.wenda;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.viewpager.JiaViewPager;

public class ReplierRankActivity_ViewBinding<T extends ReplierRankActivity> implements Unbinder {
    protected T target;

    public ReplierRankActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", JiaViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTabLayout = null;
        target.mViewPager = null;

        this.target = null;
    }
}
