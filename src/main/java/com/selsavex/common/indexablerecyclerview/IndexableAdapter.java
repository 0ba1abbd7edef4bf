/*
 * Holds the items an IndexableLayout sorts and the view holders it draws them with. The layout
 * calls the create and bind methods and passes each title row its index text. setDatas copies the
 * items in and, once setAdapter has attached this adapter, rebuilds the layout at once.
 */
package com.selsavex.common.indexablerecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the rows of an IndexableLayout: a title row for each index letter and a content row for
 * each item.
 */
public abstract class IndexableAdapter<T extends IndexableEntity> {

    private final List<T> datas = new ArrayList<>();
    private OnItemContentClickListener<T> onItemContentClickListener;
    private IndexableLayout layout;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    /**
     * A null list empties the adapter; the passed list is copied, so changing it afterwards has no
     * effect here.
     */
    public void setDatas(List<T> datas) {
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        if (layout != null) {
            layout.rebuild();
        }
    }

    /**
     * Returns the live internal list; editing it does not change the layout until something
     * triggers a rebuild.
     */
    public List<T> getDatas() {
        return datas;
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        onItemContentClickListener = listener;
    }

    OnItemContentClickListener<T> getOnItemContentClickListener() {
        return onItemContentClickListener;
    }

    /**
     * Only IndexableLayout.setAdapter calls this, so an adapter used only in a header is never
     * attached.
     */
    void attach(IndexableLayout layout) {
        this.layout = layout;
    }

    public interface OnItemContentClickListener<T> {

        /**
         * @param originalPosition the item's position in the list given to setDatas, -1 for an
         *                         item of a header
         * @param currentPosition  the row's position in the layout's list
         */
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }
}
