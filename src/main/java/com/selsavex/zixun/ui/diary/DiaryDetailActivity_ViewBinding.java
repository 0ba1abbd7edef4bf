/*
 * Wires DiaryDetailActivity's annotated fields and click handler to views found under a source
 * view, and later undoes that wiring. The constructor looks up six required views by id and stores
 * them in the target's fields. It attaches debounced click listeners to the two top-bar buttons,
 * both forwarding to onViewClicked. unbind clears those fields and listeners and drops the target,
 * so a second call throws.
 */
package com.selsavex.zixun.ui.diary;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class DiaryDetailActivity_ViewBinding<T extends DiaryDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View leftView;
    private View rightView;

    public DiaryDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description when the id is absent from the source
        // view.
        view = Utils.findRequiredView(source, R.id.ibtn_left, "field 'mIbtnLeft' and method 'onViewClicked'");
        target.mIbtnLeft = Utils.castView(view, R.id.ibtn_left, "field 'mIbtnLeft'", RelativeLayout.class);
        leftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ibtn_right, "field 'mIbtnRight' and method 'onViewClicked'");
        target.mIbtnRight = Utils.castView(view, R.id.ibtn_right, "field 'mIbtnRight'", ImageView.class);
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mShareCount = Utils.findRequiredViewAsType(source, R.id.share_count, "field 'mShareCount'", TextView.class);
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is nulled at the end of this method, so a repeated unbind lands here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIbtnLeft = null;
        target.mTvTitle = null;
        target.mIbtnRight = null;
        target.mShareCount = null;
        target.mTopBar = null;
        target.mRecyclerView = null;

        leftView.setOnClickListener(null);
        leftView = null;
        rightView.setOnClickListener(null);
        rightView = null;

        this.target = null;
    }
}
