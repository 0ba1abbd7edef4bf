/*
 * Binds BasePostManageFragment's views and clicks. The constructor looks up the view stub, confirm
 * button, close icon and cancel button in the inflated source view and stores the stub and button
 * in the target's fields. It routes clicks on confirm to confirm() and clicks on close or cancel
 * to close(). unbind() reverses this and may be called only once.
 */
package com.selsavex.zixun.ui.post.fragment.base;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class BasePostManageFragment_ViewBinding<T extends BasePostManageFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listeners.
     */
    private View confirmBtnView;
    private View closeIconView;
    private View cancelBtnView;

    public BasePostManageFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mViewStub = Utils.findRequiredViewAsType(source, R.id.view_stub, "field 'mViewStub'", ViewStub.class);
        View view;
        // findRequiredView throws when the id is absent, naming the field and method in the
        // message.
        view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'confirm'");
        target.confirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'confirmBtn'", TextView.class);
        confirmBtnView = view;
        // DebouncingOnClickListener drops quick repeat clicks before they reach the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_close, "method 'close'");
        closeIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
        // The cancel button gets its own listener but calls the same close() as the icon.
        view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'close'");
        cancelBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mViewStub = null;
        target.confirmBtn = null;

        // Listeners are removed so the views no longer call into the fragment.
        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
        closeIconView.setOnClickListener(null);
        closeIconView = null;
        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;

        this.target = null;
    }
}
