/*
 * Connects MoreReplyFragment's recycler view field and close handler to its inflated layout, and
 * undoes both on unbind. The close icon calls close() through a debounced click listener, and a
 * second unbind throws because the target is nulled the first time.
 */
package com.selsavex.zixun.ui.wenda.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class MoreReplyFragment_ViewBinding<T extends MoreReplyFragment> implements Unbinder {

    protected T target;
    /**
     * Kept so unbind can detach the click listener from the same view it was set on.
     */
    private View closeIconView;

    public MoreReplyFragment_ViewBinding(final T target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);

        closeIconView = Utils.findRequiredView(source, R.id.close_icon, "method 'close'");
        closeIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mRecyclerView = null;
        closeIconView.setOnClickListener(null);

        this.closeIconView = null;
        this.target = null;
    }
}
