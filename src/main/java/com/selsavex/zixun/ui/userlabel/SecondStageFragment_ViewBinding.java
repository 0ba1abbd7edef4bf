/*
 * Butter Knife binding that finds the fragment's four views by id, casts them and stores them in
 * its fields, throwing when a required view is absent. unbind nulls those fields and the target
 * reference. A second call to unbind throws IllegalStateException because the target has already
 * been cleared.
 */
package com.selsavex.zixun.ui.userlabel;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.viewpager.JiaViewPager;

public class SecondStageFragment_ViewBinding<T extends SecondStageFragment> implements Unbinder {
    protected T target;

    public SecondStageFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", JiaViewPager.class);
        target.mRemindText = Utils.findRequiredViewAsType(source, R.id.text_view1, "field 'mRemindText'", TextView.class);
        target.mStageText = Utils.findRequiredViewAsType(source, R.id.text_view2, "field 'mStageText'", TextView.class);
        target.mButton = Utils.findRequiredViewAsType(source, R.id.bottom_btn, "field 'mButton'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mViewPager = null;
        target.mRemindText = null;
        target.mStageText = null;
        target.mButton = null;

        this.target = null;
    }
}
