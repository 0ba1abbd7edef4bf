/*
 * Binds the fragment's recycler view and back-to-top button from the inflated layout and clears
 * them on unbind. A missing or wrongly typed view throws at bind time, and a second unbind throws
 * IllegalStateException.
 */
package com.selsavex.zixun.ui.home.quanzi;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class ForumIndexChildFragment_ViewBinding<T extends ForumIndexChildFragment> implements Unbinder {

    protected T target;

    public ForumIndexChildFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.mBackTopBtn = Utils.findRequiredViewAsType(source, R.id.back_top_btn, "field 'mBackTopBtn'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.recyclerView = null;
        target.mBackTopBtn = null;

        // Dropping the target makes a repeated unbind fail at once.
        this.target = null;
    }

}
