/*
 * Binds BaseMTDetailActivity's fields to views in the given layout and routes clicks on four views
 * to its OnClickView handler. The constructor looks up each id with Butter Knife's Utils helpers,
 * which throw if a required view is missing or has the wrong type. It keeps each clicked view so
 * that unbind can detach its listener. unbind nulls every bound field and listener and works only
 * once.
 */
package com.selsavex.zixun.ui.meitu.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

/**
 * Generic over the activity type, so any subclass of BaseMTDetailActivity is bound by the same
 * code.
 */
public class BaseMTDetailActivity_ViewBinding<T extends BaseMTDetailActivity> implements Unbinder {
    protected T target;

    /**
     * These four view references are kept only so unbind can remove their click listeners.
     */
    private View iconCollectView;

    private View clickContainerView;

    private View iconShareView;

    private View textView4View;

    public BaseMTDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view,
                "field 'mRecyclerView'", RecyclerView.class);
        target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.linear_layout,
                "field 'mBottomContainer'", ViewGroup.class);
        target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.title_container,
                "field 'mTitleContainer'", ViewGroup.class);
        target.mFreeCount = Utils.findRequiredViewAsType(source, R.id.text_view3,
                "field 'mFreeCount'", TextView.class);
        // Bound as a plain View with no cast, since the field is typed View.
        target.mStatusBarView = Utils.findRequiredView(source, R.id.view,
                "field 'mStatusBarView'");
        // The collect icon is both a bound field and a click source, so it is looked up once, then
        // cast and given a listener.
        view = Utils.findRequiredView(source, R.id.icon_collect,
                "field 'mCollectedIv' and method 'OnClickView'");
        target.mCollectedIv = Utils.castView(view, R.id.icon_collect,
                "field 'mCollectedIv'", ImageView.class);
        iconCollectView = view;
        // DebouncingOnClickListener filters out rapid repeat clicks before forwarding to
        // OnClickView.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickView(p0);
            }
        });

        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view,
                "field 'mLoadingView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.click_container, "method 'OnClickView'");
        clickContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_share, "method 'OnClickView'");
        iconShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_view4, "method 'OnClickView'");
        textView4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickView(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this, code such as the collect-status callback sees mCollectedIv as null and skips
        // its view update.
        target.mRecyclerView = null;
        target.mBottomContainer = null;
        target.mTitleContainer = null;
        target.mFreeCount = null;
        target.mStatusBarView = null;
        target.mCollectedIv = null;
        target.mLoadingView = null;

        iconCollectView.setOnClickListener(null);
        iconCollectView = null;
        clickContainerView.setOnClickListener(null);
        clickContainerView = null;
        iconShareView.setOnClickListener(null);
        iconShareView = null;
        textView4View.setOnClickListener(null);
        textView4View = null;

        this.target = null;
    }
}
