/*
 * Butter Knife binding for WriteQuestionActivity: the constructor looks up each annotated view in
 * the given source view and assigns it to the activity's field. It also attaches click listeners
 * that forward to clickToolbarCancel and clickBottomLeft. unbind reverses this by clearing the
 * fields and detaching those two listeners. It may be called only once.
 */
package com.selsavex.zixun.ui.wenda;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.wxapi.ClearEditText;

public class WriteQuestionActivity_ViewBinding<T extends WriteQuestionActivity> implements Unbinder {
    protected T target;

    /**
     * The two clickable views are kept so unbind can remove their listeners.
     */
    private View cancelView;
    private View bottomLeftView;

    public WriteQuestionActivity_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType fails if the id is missing from the layout or has the wrong view
        // type, so the layout must contain every one of these views.
        target.mTvToolbarRight = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_right, "field 'mTvToolbarRight'", TextView.class);
        target.mTitleEditText = Utils.findRequiredViewAsType(source, R.id.edit_text1, "field 'mTitleEditText'", ClearEditText.class);
        target.mTvTitleCount = Utils.findRequiredViewAsType(source, R.id.tv_title_count, "field 'mTvTitleCount'", TextView.class);
        target.mRelevantListView = Utils.findRequiredViewAsType(source, R.id.recycle_view1, "field 'mRelevantListView'", RecyclerView.class);
        target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", ViewGroup.class);
        target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", ViewGroup.class);
        target.mContextEditText = Utils.findRequiredViewAsType(source, R.id.edit_text2, "field 'mContextEditText'", EditText.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mTextLength = Utils.findRequiredViewAsType(source, R.id.text_view1, "field 'mTextLength'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_toolbar_cancel, "method 'clickToolbarCancel'");
        cancelView = view;
        // DebouncingOnClickListener drops repeated clicks that arrive close together before
        // forwarding to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickToolbarCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bottom_left, "method 'clickBottomLeft'");
        bottomLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickBottomLeft();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvToolbarRight = null;
        target.mTitleEditText = null;
        target.mTvTitleCount = null;
        target.mRelevantListView = null;
        target.mLayoutContent = null;
        target.mLayoutBottom = null;
        target.mContextEditText = null;
        target.mRecyclerView = null;
        target.mTextLength = null;

        // The listeners are removed as well as the fields cleared, so the views no longer hold
        // references back to the activity.
        cancelView.setOnClickListener(null);
        cancelView = null;
        bottomLeftView.setOnClickListener(null);
        bottomLeftView = null;
        this.target = null;
    }
}
