/*
 * Looks up the two edit fields when created and assigns them into the activity, then clears them
 * again on unbind.
 */
package com.selsavex.zixun.ui.post;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.widget.EditText;
import com.selsavex.zixun.R;

/**
 * Binds the views and click handlers of AddLinkActivity (the code butterknife-compiler generates).
 */
public class AddLinkActivity_ViewBinding<T extends AddLinkActivity> implements Unbinder {
    protected T target;

    public AddLinkActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view isn't an EditText, and
        // names the field in the message.
        target.mUrlEdit = Utils.findRequiredViewAsType(source, R.id.link_url_edit, "field 'mUrlEdit'", EditText.class);
        target.mTitleEdit = Utils.findRequiredViewAsType(source, R.id.link_title_edit, "field 'mTitleEdit'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mUrlEdit = null;
        target.mTitleEdit = null;

        this.target = null;
    }
}
