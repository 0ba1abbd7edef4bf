/*
 * Assigns the title and answer views of the inflated layout to the activity's fields and nulls
 * them again on unbind. The constructor fails for a layout lacking title_tv or edit_text, or
 * holding another view type under those ids.
 */
package com.selsavex.zixun.ui.wenda;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.widget.EditText;
import android.widget.TextView;
import com.selsavex.zixun.R;

/**
 * Binds the views and click handlers of WriteReplyActivity (the code butterknife-compiler generates).
 */
public class WriteReplyActivity_ViewBinding<T extends WriteReplyActivity> implements Unbinder {
    protected T target;

    public WriteReplyActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mQuestionTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mQuestionTitle'", TextView.class);
        target.mContentEdit = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mContentEdit'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because the first call drops target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mQuestionTitle = null;
        target.mContentEdit = null;

        this.target = null;
    }
}
