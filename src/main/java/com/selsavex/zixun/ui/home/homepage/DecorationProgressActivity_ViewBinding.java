/*
 * Binds the activity's recyclerView by finding R.id.recycler_view in the source view, and unbind
 * clears that field and its own reference to the activity.
 */
package com.selsavex.zixun.ui.home.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;

public class DecorationProgressActivity_ViewBinding<T extends DecorationProgressActivity> implements Unbinder {
    protected T target;

    public DecorationProgressActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws, because target was set to null by the first call.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        target.recyclerView = null;
        this.target = null;
    }
}
