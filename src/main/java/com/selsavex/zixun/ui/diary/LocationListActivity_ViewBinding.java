/*
 * Connects LocationListActivity's two view fields to its layout: the constructor looks each one up
 * by id in the source view and casts it to the field's type, and unbind sets both back to null and
 * drops the target.
 */
package com.selsavex.zixun.ui.diary;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.widget.JiaLoadingView;

public class LocationListActivity_ViewBinding<T extends LocationListActivity> implements Unbinder {
    protected T target;

    public LocationListActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", JiaLoadingView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLoadingView = null;
        target.mRecyclerView = null;

        this.target = null;
    }
}
