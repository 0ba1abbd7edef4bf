/*
 * Binds the title field and the option list into AddVoteActivity and sends taps on the add-option
 * text to onAddOptionClick. unbind clears both fields and detaches that listener.
 */
package com.selsavex.zixun.ui.post;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import com.selsavex.zixun.R;

/**
 * Binds the views and click handlers of AddVoteActivity (the code butterknife-compiler generates).
 */
public class AddVoteActivity_ViewBinding<T extends AddVoteActivity> implements Unbinder {
    protected T target;
    /**
     * Kept so unbind can remove the click listener set on this view.
     */
    private View view_add_option_text;

    public AddVoteActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mTitleEdit = Utils.findRequiredViewAsType(source, R.id.vote_title_edit, "field 'mTitleEdit'", EditText.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.add_option_text, "method 'onAddOptionClick'");
        view_add_option_text = view;
        // DebouncingOnClickListener ignores further bound clicks until the re-enable it posts to
        // the main thread has run. A quick double tap therefore adds only one option.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddOptionClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleEdit = null;
        target.mRecycleView = null;

        // Removing the listener stops the view from holding a reference to the activity.
        view_add_option_text.setOnClickListener(null);
        view_add_option_text = null;

        this.target = null;
    }
}
