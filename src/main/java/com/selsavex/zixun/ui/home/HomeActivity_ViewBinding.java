package com.selsavex.zixun.ui.home;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.JiaWebView;
import com.selsavex.zixun.widget.viewpager.JiaViewPager;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {

    protected T target;

    private View closeIconView;

    private View tabCenterView;

    public HomeActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", JiaViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mFloatingWindow = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'mFloatingWindow'", FrameLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", JiaWebView.class);
        View closeIcon = Utils.findRequiredView(source, R.id.close_icon, "field 'mCloseIcon' and method 'closeWindow'");
        target.mCloseIcon = Utils.castView(closeIcon, R.id.close_icon, "field 'mCloseIcon'", ImageView.class);
        closeIconView = closeIcon;
        closeIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeWindow();
            }
        });
        View tabCenter = Utils.findRequiredView(source, R.id.iv_tab_center, "field 'mIvTabCenter' and method 'clickTabPlug'");
        target.mIvTabCenter = Utils.castView(tabCenter, R.id.iv_tab_center, "field 'mIvTabCenter'", ImageView.class);
        tabCenterView = tabCenter;
        tabCenter.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTabPlug();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mViewPager = null;
        target.mTabLayout = null;
        target.mFloatingWindow = null;
        target.mWebView = null;
        target.mCloseIcon = null;
        target.mIvTabCenter = null;
        closeIconView.setOnClickListener(null);
        closeIconView = null;
        tabCenterView.setOnClickListener(null);
        tabCenterView = null;
        this.target = null;
    }
}
