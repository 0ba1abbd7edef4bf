/*
 * Finds list_view in source and stores it in mListView; unbind clears that field and the target
 * and may run only once.
 */
package com.selsavex.zixun.ui.channel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.widget.ListView;
import com.selsavex.zixun.R;

/**
 * Binds the views and click handlers of ChannelActivity (the code butterknife-compiler generates).
 */
public class ChannelActivity_ViewBinding<T extends ChannelActivity> implements Unbinder {
    protected T target;

    public ChannelActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Required lookup: a missing or differently typed view fails here.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mListView = null;

        this.target = null;
    }
}
