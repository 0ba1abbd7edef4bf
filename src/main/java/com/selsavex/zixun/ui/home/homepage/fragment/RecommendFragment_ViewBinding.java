/*
 * Connects RecommendFragment's fields and click methods to its layout. The constructor finds the
 * refresh layout, the nested scroll view, the warm image and the bonus icon, and forwards
 * debounced taps on the last two to toWarmHomePage and getBonus. unbind reverses this by clearing
 * the fields, detaching both listeners and dropping the target. A second call to unbind throws
 * IllegalStateException.
 */
package com.selsavex.zixun.ui.home.homepage.fragment;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.common.pullrefresh.PullToRefreshLayout;
import com.selsavex.zixun.R;

public class RecommendFragment_ViewBinding<T extends RecommendFragment> implements Unbinder {

    protected T target;

    /**
     * The clickable views are held apart from the target's fields so their listeners can still be
     * removed in unbind.
     */
    private View warmImgView;

    private View bonusIconView;

    public RecommendFragment_ViewBinding(final T target, View source) {
        this.target = target;
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'",
                PullToRefreshLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'mScrollView'",
                NestedScrollView.class);

        // findRequiredView fails when the id is missing; the description string names both the
        // field and the click method that depend on this view.
        View warmImg = Utils.findRequiredView(source, R.id.warm_img, "field 'mWarmImg' and method 'toWarmHomePage'");
        target.mWarmImg = Utils.castView(warmImg, R.id.warm_img, "field 'mWarmImg'", JiaSimpleDraweeView.class);
        warmImgView = warmImg;
        warmImg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toWarmHomePage();
            }
        });

        View bonusIcon = Utils.findRequiredView(source, R.id.bonus_icon, "field 'bonusIcon' and method 'getBonus'");
        target.bonusIcon = Utils.castView(bonusIcon, R.id.bonus_icon, "field 'bonusIcon'", ImageView.class);
        bonusIconView = bonusIcon;
        bonusIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getBonus();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Fields are cleared before the listeners are detached; both steps use only this binding's
        // own references, so the order between them does not matter.
        target.mRefreshLayout = null;
        target.mScrollView = null;
        target.mWarmImg = null;
        target.bonusIcon = null;

        warmImgView.setOnClickListener(null);
        warmImgView = null;
        bonusIconView.setOnClickListener(null);
        bonusIconView = null;

        this.target = null;
    }
}
