/*
 * Binds AuthenticResultFragment's five views and its back-click handler to the inflated layout,
 * and clears them again in unbind. The constructor looks up each id as required, so a layout
 * missing any of them fails at bind time rather than later with a null view. The back area uses a
 * debouncing listener, so a burst of taps calls back() once. unbind nulls the fields, detaches the
 * listener and clears target; calling it twice throws.
 */
package com.selsavex.zixun.ui.task.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class AuthenticResultFragment_ViewBinding<T extends AuthenticResultFragment> implements Unbinder {

    protected T target;

    private View backView;

    public AuthenticResultFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // mStatusBarView is a plain View, so it is looked up without a type check.
        target.mStatusBarView = Utils.findRequiredView(source, R.id.view, "field 'mStatusBarView'");
        target.mStatusIv = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mStatusIv'", ImageView.class);
        target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.text_view1, "field 'mStatusTv'", TextView.class);
        target.mPromptTv = Utils.findRequiredViewAsType(source, R.id.text_view2, "field 'mPromptTv'", TextView.class);
        target.mModifyBtn = Utils.findRequiredViewAsType(source, R.id.bottom_btn, "field 'mModifyBtn'", TextView.class);
        backView = Utils.findRequiredView(source, R.id.click_container, "method 'back'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mStatusBarView = null;
        target.mStatusIv = null;
        target.mStatusTv = null;
        target.mPromptTv = null;
        target.mModifyBtn = null;

        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
