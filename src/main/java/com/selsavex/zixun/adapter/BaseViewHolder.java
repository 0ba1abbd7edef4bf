/*
 * Keeps each child view of one list row in a cache keyed by id, so that binding the same row again
 * does not search the view tree each time; context is kept for subclasses.
 */
package com.selsavex.zixun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * A RecyclerView holder that looks its child views up by id once and keeps them.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    protected Context context;
    private SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    /**
     * The cache is checked first. On a miss, itemView is searched once and the result is stored,
     * so later calls with the same id return the kept view.
     */
    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }
}
