/*
 * Binds AdPageActivity's round bar and ad image by id, casts them into the activity's fields and
 * routes their clicks to stop and clickImage through debouncing listeners. unbind clears the
 * fields and removes the listeners, and calling it again throws because the target is already
 * null.
 */
package com.selsavex.zixun.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.RoundProgressBar;

public class AdPageActivity_ViewBinding<T extends AdPageActivity> implements Unbinder {
    protected T target;

    /**
     * Kept separately so unbind can remove the listeners after the activity's fields are nulled.
     */
    private View roundBarView;
    private View adImageView;

    public AdPageActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming this field and method in the message, when the layout
        // lacks the id.
        view = Utils.findRequiredView(source, R.id.round_bar, "field 'mRoundBar' and method 'stop'");
        target.mRoundBar = Utils.castView(view, R.id.round_bar, "field 'mRoundBar'", RoundProgressBar.class);
        roundBarView = view;
        // DebouncingOnClickListener ignores clicks that follow too closely after one already
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.stop();
            }
        });
        view = Utils.findRequiredView(source, R.id.ad_image, "field 'mAdImageView' and method 'clickImage'");
        target.mAdImageView = Utils.castView(view, R.id.ad_image, "field 'mAdImageView'", JiaSimpleDraweeView.class);
        adImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickImage();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target null and fails rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRoundBar = null;
        target.mAdImageView = null;

        roundBarView.setOnClickListener(null);
        roundBarView = null;
        adImageView.setOnClickListener(null);
        adImageView = null;

        this.target = null;
    }
}
