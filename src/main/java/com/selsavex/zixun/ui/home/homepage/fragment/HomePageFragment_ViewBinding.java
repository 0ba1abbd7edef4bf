/*
 * Connects HomePageFragment's annotated fields and click method to views in its layout. The
 * constructor finds the pull-to-refresh layout, the RecyclerView and the back-to-top image, and
 * fails if one is absent. Debounced taps on the image are routed to scrollToTop. unbind clears
 * those fields and the listener, and may be called only once.
 */
package com.selsavex.zixun.ui.home.homepage.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.common.pullrefresh.PullToRefreshLayout;
import com.selsavex.zixun.R;

public class HomePageFragment_ViewBinding<T extends HomePageFragment> implements Unbinder {

    protected T target;

    /**
     * Kept so unbind can still detach the listener after the fabView field is cleared.
     */
    private View fabClickView;

    public HomePageFragment_ViewBinding(final T target, View source) {
        this.target = target;
        target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_view, "field " +
                "'pullToRefreshLayout'", PullToRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);

        View fabView = Utils.findRequiredView(source, R.id.image_view1, "field 'fabView' and method 'scrollToTop'");
        target.fabView = Utils.castView(fabView, R.id.image_view1, "field 'fabView'", ImageView.class);
        fabClickView = fabView;
        fabView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.scrollToTop();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target is set to null at the end of the first.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.pullToRefreshLayout = null;
        target.recyclerView = null;
        target.fabView = null;

        fabClickView.setOnClickListener(null);
        fabClickView = null;

        this.target = null;
    }
}
