/*
 * Fills MineFragment's view fields from the given source view and connects the header container's
 * clicks to toAccountManagement through a DebouncingOnClickListener. Every lookup uses Butter
 * Knife's findRequired helpers, which fail at bind time if a view is absent. unbind reverses this
 * by nulling each field, detaching the click listener and dropping the target.
 */
package com.selsavex.zixun.ui.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the click listener it set.
     */
    private View accountView;

    public MineFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mPortrait = Utils.findRequiredViewAsType(source, R.id.portrait, "field 'mPortrait'", JiaSimpleDraweeView.class);
        target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'mContainer'", LinearLayout.class);
        // The income section is looked up as a plain View by the id l4.
        target.mIncomeSection = Utils.findRequiredView(source, R.id.l4, "field 'mIncomeSection'");
        target.mSection1 = Utils.findRequiredView(source, R.id.section1, "field 'mSection1'");
        target.mSection2 = Utils.findRequiredView(source, R.id.section2, "field 'mSection2'");
        target.mSection3 = Utils.findRequiredView(source, R.id.section3, "field 'mSection3'");
        target.mSection4 = Utils.findRequiredView(source, R.id.section4, "field 'mSection4'");
        target.mSection5 = Utils.findRequiredView(source, R.id.section5, "field 'mSection5'");
        target.mSection6 = Utils.findRequiredView(source, R.id.section6, "field 'mSection6'");
        accountView = Utils.findRequiredView(source, R.id.container, "method 'toAccountManagement'");
        accountView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toAccountManagement();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second call throws IllegalStateException
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPortrait = null;
        target.mNickName = null;
        target.mContainer = null;
        target.mIncomeSection = null;
        target.mSection1 = null;
        target.mSection2 = null;
        target.mSection3 = null;
        target.mSection4 = null;
        target.mSection5 = null;
        target.mSection6 = null;

        // Detaching the listener stops it from calling the fragment after the bindings are
        // cleared.
        accountView.setOnClickListener(null);
        accountView = null;

        this.target = null;
    }
}
