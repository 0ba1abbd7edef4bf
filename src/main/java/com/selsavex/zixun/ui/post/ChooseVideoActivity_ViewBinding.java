/*
 * Wires ChooseVideoActivity's four view fields and the back icon's click handler, and undoes all
 * of them on unbind.
 */
package com.selsavex.zixun.ui.post;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class ChooseVideoActivity_ViewBinding<T extends ChooseVideoActivity> implements Unbinder {
    /**
     * Held so unbind can clear the activity's fields; null marks that the bindings are already
     * released.
     */
    protected T target;

    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View navIconView;

    public ChooseVideoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.nav_icon, "field 'mNavIcon' and method 'onViewClicked'");
        target.mNavIcon = Utils.castView(view, R.id.nav_icon, "field 'mNavIcon'", ImageView.class);
        navIconView = view;
        // A debouncing listener forwards taps to onViewClicked, so rapid repeat taps do not
        // trigger it several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, android.R.id.title, "field 'mTitle'", TextView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call fails instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.mNavIcon = null;
        target.mTitle = null;
        target.mTitleBar = null;

        // Detaching the listener drops its reference to the activity before the view reference
        // itself is cleared.
        navIconView.setOnClickListener(null);
        navIconView = null;

        this.target = null;
    }
}
