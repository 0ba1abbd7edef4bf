/*
 * Binds the header's heade_right_img view to shareIcon and forwards its debounced clicks to
 * share(); unbind clears the field and the listener, and throws if called twice.
 */
package com.selsavex.zixun.ui.home.community;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class CommunityDetailActivity_ViewBinding<T extends CommunityDetailActivity> implements Unbinder {
    protected T target;

    private View shareClickView;

    public CommunityDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.heade_right_img, "field 'shareIcon' and method 'share'");
        target.shareIcon = Utils.castView(view, R.id.heade_right_img, "field 'shareIcon'", ImageView.class);
        // Kept so unbind can remove the listener from the same view it was set on.
        shareClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.shareIcon = null;

        shareClickView.setOnClickListener(null);
        shareClickView = null;

        this.target = null;
    }
}
