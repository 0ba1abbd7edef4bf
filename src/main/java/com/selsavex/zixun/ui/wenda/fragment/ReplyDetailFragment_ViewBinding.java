/*
 * Wires ReplyDetailFragment's view fields and two debounced click handlers to its layout, and
 * unbind reverses each step. The constructor fills the recycler view, comment bar, collect button
 * and next-button fields. Collect-button taps go to doCollectOrNot and taps on text_view go to
 * showComment. Both clickable views are kept in fields, so unbind can detach their listeners after
 * nulling the target's fields.
 */
package com.selsavex.zixun.ui.wenda.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class ReplyDetailFragment_ViewBinding<T extends ReplyDetailFragment> implements Unbinder {

    protected T target;
    private View collectButtonView;
    private View commentButtonView;

    public ReplyDetailFragment_ViewBinding(final T target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mCommentBar = Utils.findRequiredView(source, R.id.bottom_bar, "field 'mCommentBar'");
        // The collect button is looked up once as a plain View. That one reference is cast into
        // the ImageView field and also kept for detaching its listener.
        View view = Utils.findRequiredView(source, R.id.collect_btn, "field 'mCollectBtn' and method 'doCollectOrNot'");
        target.mCollectBtn = Utils.castView(view, R.id.collect_btn, "field 'mCollectBtn'", ImageView.class);
        collectButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.doCollectOrNot();
            }
        });
        target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.text_view4, "field 'mNextBtn'", TextView.class);

        commentButtonView = Utils.findRequiredView(source, R.id.text_view, "method 'showComment'");
        commentButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.showComment();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // Because target is nulled at the end, a second unbind throws here instead of touching
            // views that were already released.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mRecyclerView = null;

        target.mCommentBar = null;
        target.mCollectBtn = null;
        target.mNextBtn = null;

        collectButtonView.setOnClickListener(null);
        this.collectButtonView = null;
        commentButtonView.setOnClickListener(null);
        this.commentButtonView = null;
        this.target = null;
    }
}
