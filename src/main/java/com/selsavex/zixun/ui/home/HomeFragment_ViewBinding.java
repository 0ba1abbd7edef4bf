/*
 * Finds the tab layout, pager and location label in the inflated view and assigns them to the
 * HomeFragment fields. It routes location clicks to switchCity, and unbind undoes all of this.
 */
package com.selsavex.zixun.ui.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.base.BaseHomeMsgFragment_ViewBinding;

public class HomeFragment_ViewBinding<T extends HomeFragment> extends BaseHomeMsgFragment_ViewBinding<T> {
    private View tvLocationView;

    public HomeFragment_ViewBinding(final T target, View source) {
        super(target, source);

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout,
                "field 'mTabLayout'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager,
                "field 'mViewPager'", ViewPager.class);

        // One lookup serves both the tvLocation field and the click binding; the view is kept so
        // unbind can detach the listener.
        View locationView = Utils.findRequiredView(source, R.id.tv_location,
                "field 'tvLocation' and method 'switchCity'");
        target.tvLocation = Utils.castView(locationView, R.id.tv_location, "field 'tvLocation'", TextView.class);
        tvLocationView = locationView;
        locationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.switchCity();
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local before super.unbind(), so clearing the fields below does not depend on
        // what the base unbind leaves in this.target.
        HomeFragment target = (HomeFragment) this.target;

        super.unbind();

        target.mTabLayout = null;
        target.mViewPager = null;
        target.tvLocation = null;

        tvLocationView.setOnClickListener(null);
        tvLocationView = null;
    }
}
