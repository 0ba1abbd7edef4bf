/*
 * Binds RaidersStageActivity's views by id and wires four click handlers. The centre title and its
 * arrow both call clickCenterTitle, while the search and back areas call clickToolbarSearch and
 * clickToolbarBack. Each lookup fails at once when a view is missing or has the wrong type, and
 * the error text names the field or method it was bound for. The clicked views are kept in fields
 * so unbind can detach their listeners after clearing the activity's view fields.
 */
package com.selsavex.zixun.ui.raiders;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;

public class RaidersStageActivity_ViewBinding<T extends RaidersStageActivity> implements Unbinder {
    protected T target;
    /**
     * Held only so unbind can remove the listener. The title and arrow call the same handler, but
     * each view keeps its own listener.
     */
    private View toolbarTitleClick;
    private View toolbarArrowClick;
    private View toolbarSearchClick;
    private View toolbarBackClick;

    public RaidersStageActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", JiaLoadingView.class);
        target.mNetWorkErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mNetWorkErrorView'", JiaNetWorkErrorView.class);
        target.mIvToolbarBack = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'mIvToolbarBack'", ImageView.class);
        View titleView = Utils.findRequiredView(source, R.id.tv_toolbar_center_title, "field 'mTvToolbarCenterTitle' and method 'clickCenterTitle'");
        target.mTvToolbarCenterTitle = Utils.castView(titleView, R.id.tv_toolbar_center_title, "field 'mTvToolbarCenterTitle'", TextView.class);
        toolbarTitleClick = titleView;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled.
        titleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickCenterTitle();
            }
        });
        View arrowView = Utils.findRequiredView(source, R.id.iv_toolbar_arrow, "field 'mIvToolbarCenterArrow' and method 'clickCenterTitle'");
        target.mIvToolbarCenterArrow = Utils.castView(arrowView, R.id.iv_toolbar_arrow, "field 'mIvToolbarCenterArrow'", ImageView.class);
        toolbarArrowClick = arrowView;
        arrowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickCenterTitle();
            }
        });

        // The toolbar container is bound as a plain View; the activity uses it as the anchor the
        // popup drops down from.
        target.mLayoutToolbar = Utils.findRequiredView(source, R.id.layout_toolbar, "field 'mLayoutToolbar'");
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        // The search and back areas are bound only for their clicks; no field of the activity
        // receives them.
        View searchView = Utils.findRequiredView(source, R.id.layout_toolbar_search, "method 'clickToolbarSearch'");
        toolbarSearchClick = searchView;
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickToolbarSearch();
            }
        });
        View backView = Utils.findRequiredView(source, R.id.layout_toolbar_back, "method 'clickToolbarBack'");
        toolbarBackClick = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickToolbarBack();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because target is set to null at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mLoadingView = null;
        target.mNetWorkErrorView = null;
        target.mIvToolbarBack = null;
        target.mTvToolbarCenterTitle = null;
        target.mIvToolbarCenterArrow = null;
        target.mLayoutToolbar = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        // Listeners are detached through the views held here, after the activity's view fields
        // have been cleared.
        toolbarTitleClick.setOnClickListener(null);
        toolbarTitleClick = null;
        toolbarArrowClick.setOnClickListener(null);
        toolbarArrowClick = null;
        toolbarSearchClick.setOnClickListener(null);
        toolbarSearchClick = null;
        toolbarBackClick.setOnClickListener(null);
        toolbarBackClick = null;
        this.target = null;
    }
}
