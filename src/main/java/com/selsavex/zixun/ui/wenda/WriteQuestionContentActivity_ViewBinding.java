/*
 * Connects `WriteQuestionContentActivity` to its inflated layout. The constructor assigns the five
 * view fields from `source` and routes `picker_btn` clicks to `onPicker` through a debouncing
 * listener. `unbind` nulls those fields and detaches the click listener, and it may run only once.
 */
package com.selsavex.zixun.ui.wenda;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class WriteQuestionContentActivity_ViewBinding<T extends WriteQuestionContentActivity>
        implements Unbinder {
    protected T target;

    /**
     * Kept so `unbind` can remove the click listener it attached.
     */
    private View pickerButton;

    public WriteQuestionContentActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.picSection = Utils.findRequiredView(source, R.id.pics_section, "field 'picSection'");
        target.mContextEditText =
                Utils.findRequiredViewAsType(source, R.id.edit_text2, "field 'mContextEditText'",
                        EditText.class);
        target.mRecyclerView =
                Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'",
                        RecyclerView.class);
        target.mTextLength =
                Utils.findRequiredViewAsType(source, R.id.text_view1, "field 'mTextLength'",
                        TextView.class);
        target.switchBtn =
                Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchBtn'",
                        ImageView.class);
        View view;
        // The required-view lookup names `onPicker` in its description so a missing view reports
        // which binding failed.
        view = Utils.findRequiredView(source, R.id.picker_btn, "method 'onPicker'");
        pickerButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPicker();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second `unbind` call throws, because `target` is set to null at the end of the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.picSection = null;
        target.mContextEditText = null;
        target.mRecyclerView = null;
        target.mTextLength = null;
        target.switchBtn = null;

        pickerButton.setOnClickListener(null);
        pickerButton = null;

        this.target = null;
    }
}
