/*
 * Holds a Context, its LayoutInflater and a replaceable list; setData swaps the list and redraws
 * everything, and a null list counts as zero items.
 */
package com.selsavex.zixun.ui.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

/**
 * 简单Adapter实现
 */

public abstract class BaseListAdapter<T, E extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<E> {

    protected final Context context;
    protected List<? extends T> data;
    protected final LayoutInflater inflater;

    public BaseListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setData(List<? extends T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * No null check here, so setData must have supplied a list before items are read.
     */
    public T getItem(int pos) {
        return data.get(pos);
    }
}
