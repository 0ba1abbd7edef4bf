package com.selsavex.zixun.ui.home;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.base.BaseTitleBarFragment_ViewBinding;

/**
 * Adds the tab layout and pager bindings on top of the title bar bindings.
 */
public class HomeTabFragment_ViewBinding<T extends HomeTabFragment> extends BaseTitleBarFragment_ViewBinding<T> {
    public HomeTabFragment_ViewBinding(T target, View source) {
        super(target, source);

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        // target is read before super.unbind because the base class may clear this.target.
        T target = this.target;

        super.unbind();

        // The fields are nulled after the base unbind so the views are not held past the view's
        // lifetime.
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
