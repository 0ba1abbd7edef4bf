/*
 * Binds WriteQuestionTitleActivity's title editor, related list and divider to the views with
 * matching ids under the given source view, and clears them again on unbind.
 */
package com.selsavex.zixun.ui.wenda;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.wxapi.ClearEditText;

public class WriteQuestionTitleActivity_ViewBinding<T extends WriteQuestionTitleActivity> implements Unbinder {
    protected T target;

    public WriteQuestionTitleActivity_ViewBinding(T target, View source) {
        this.target = target;

        // A required lookup fails with the quoted field name if the id is absent or has the wrong
        // type.
        target.mTitleEditText = Utils.findRequiredViewAsType(source, R.id.edit_text1, "field 'mTitleEditText'", ClearEditText.class);
        target.mRelevantListView = Utils.findRequiredViewAsType(source, R.id.recycle_view1, "field 'mRelevantListView'", RecyclerView.class);
        target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleEditText = null;
        target.mRelevantListView = null;
        target.mDivider = null;
    }
}
