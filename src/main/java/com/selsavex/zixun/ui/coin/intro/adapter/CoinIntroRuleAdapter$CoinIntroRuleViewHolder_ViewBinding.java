/*
 * Wires the view holder's name text and divider line to the views with ids tv_name and v_line in
 * the item view, and sets both fields back to null on unbind.
 */
package com.selsavex.zixun.ui.coin.intro.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

/**
 * <p>
 * ButterKnife生成的代码
 * </P>
 */
public class CoinIntroRuleAdapter$CoinIntroRuleViewHolder_ViewBinding<T extends CoinIntroRuleAdapter.CoinIntroRuleViewHolder> implements Unbinder {
    protected T target;

    public CoinIntroRuleAdapter$CoinIntroRuleViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mVLine = Utils.findRequiredView(source, R.id.v_line, "field 'mVLine'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvName = null;
        target.mVLine = null;

        this.target = null;
    }
}
