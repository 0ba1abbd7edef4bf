/*
 * Binds the more-users view, loading view and empty layout of MyFollowsActivity, and forwards
 * more-users clicks to toMoreDaren. unbind clears these references; the recycler view is not bound
 * here, since initViews looks it up.
 */
package com.selsavex.zixun.ui.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.JiaLoadingView;

public class MyFollowsActivity_ViewBinding<T extends MyFollowsActivity> implements Unbinder {

    protected T target;
    private View moreDarenClickView;

    public MyFollowsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View moreDarenView = Utils.findRequiredView(source, R.id.more_daren,
                "field 'moreDarenView' and method 'toMoreDaren'");
        target.moreDarenView = moreDarenView;
        moreDarenClickView = moreDarenView;
        // The debouncing listener drops rapid repeat clicks, so one tap starts the category screen
        // once.
        moreDarenView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.toMoreDaren();
            }
        });
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view,
                "field 'loadingView'", JiaLoadingView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.empty_layout,
                "field 'emptyView'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails fast, because the first one sets target to null at its end.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.moreDarenView = null;
        target.loadingView = null;
        target.emptyView = null;

        moreDarenClickView.setOnClickListener(null);
        moreDarenClickView = null;

        this.target = null;
    }
}
