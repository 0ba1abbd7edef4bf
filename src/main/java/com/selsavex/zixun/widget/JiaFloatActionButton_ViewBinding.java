/*
 * Wires the views of a JiaFloatActionButton's inflated layout into its fields and routes clicks to
 * its methods, and unbind undoes all of it. The constructor looks up each id in the source view
 * and fails if a view is missing or has the wrong type. It keeps the four clickable views so their
 * listeners can be cleared later and attaches debouncing click listeners to them. unbind can run
 * once; a second call throws.
 */
package com.selsavex.zixun.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class JiaFloatActionButton_ViewBinding<T extends JiaFloatActionButton> implements Unbinder {
    /**
     * The bound object; unbind sets it to null, which marks the binding as cleared.
     */
    protected T target;

    /**
     * Clickable views, held only so that unbind can remove their click listeners.
     */
    private View view2131296329;
    private View view2131297462;
    private View view2131296527;
    private View view2131296682;

    public JiaFloatActionButton_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, using the given description, if source has no view with this
        // id, rather than leaving the field null.
        view = Utils.findRequiredView(source, R.id.add_btn, "field 'addBtn' and method 'expandButtons'");
        target.addBtn = Utils.castView(view, R.id.add_btn, "field 'addBtn'", ImageView.class);
        view2131296329 = view;
        // Debounced listener that forwards the click to expandButtons; a rapid repeat click can be
        // dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.expandButtons();
            }
        });
        view = Utils.findRequiredView(source, R.id.video_btn, "field 'videoBtn' and method 'video'");
        target.videoBtn = Utils.castView(view, R.id.video_btn, "field 'videoBtn'", ImageView.class);
        view2131297462 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.video();
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_btn, "field 'postBtn' and method 'post'");
        target.postBtn = Utils.castView(view, R.id.edit_btn, "field 'postBtn'", ImageView.class);
        view2131296527 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.post();
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_close, "field 'closeBtn' and method 'collapse'");
        target.closeBtn = Utils.castView(view, R.id.icon_close, "field 'closeBtn'", FrameLayout.class);
        view2131296682 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.collapse();
            }
        });
        // The container has no click handler, so it is only assigned and not kept for unbind.
        target.container = Utils.findRequiredViewAsType(source, R.id.view_container, "field 'container'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, after target has been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls the target's fields first, then detaches each listener so the views no longer
        // reach the target.
        target.addBtn = null;
        target.videoBtn = null;
        target.postBtn = null;
        target.closeBtn = null;
        target.container = null;

        view2131296329.setOnClickListener(null);
        view2131296329 = null;
        view2131297462.setOnClickListener(null);
        view2131297462 = null;
        view2131296527.setOnClickListener(null);
        view2131296527 = null;
        view2131296682.setOnClickListener(null);
        view2131296682 = null;

        this.target = null;
    }
}
