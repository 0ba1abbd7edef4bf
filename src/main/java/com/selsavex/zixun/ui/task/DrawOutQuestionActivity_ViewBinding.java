/*
 * Fills the activity's bound text view field from the inflated layout and clears it again on
 * unbind. findRequiredViewAsType fails when the layout has no tv_content of that type.
 */
package com.selsavex.zixun.ui.task;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.widget.TextView;
import com.selsavex.zixun.R;

/**
 * Binds the views and click handlers of DrawOutQuestionActivity (the code butterknife-compiler generates).
 */
public class DrawOutQuestionActivity_ViewBinding<T extends DrawOutQuestionActivity> implements Unbinder {
    protected T target;

    public DrawOutQuestionActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this the activity's field is null, which is why its response handler checks it
        // before setting text.
        target.mTvContent = null;

        // Dropping the target makes unbind one-shot, and a second call throws.
        this.target = null;
    }
}
