/*
 * Keeps its own copy of the items: setData replaces the contents of dataList and refreshes all
 * rows, and the RecyclerView callbacks delegate to createHolder and bindHolder, with getItemCount
 * read from the copy.
 */
package com.selsavex.zixun.ui.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list; subclasses create and bind their holders through
 * createHolder and bindHolder.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final Context context;
    protected List<T> dataList = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> data) {
        // Copies rather than keeps data, so later changes to the caller's list show only after
        // another setData; a null argument fails in addAll.
        dataList.clear();
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    public abstract VH createHolder(ViewGroup parent, int viewType);

    public abstract void bindHolder(VH holder, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
