/*
 * Holds a list of items and hands out one view per item. notifyDataChanged forwards to the single
 * registered listener, which only code in this package can set.
 */
package com.selsavex.zixun.widget.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Supplies the tip views of a TipFlowLayout; notifyDataChanged makes the layout build its views
 * again.
 */
public abstract class TipAdapter<T> {

    private List<T> datas;
    private OnDataChangedListener onDataChangedListener;

    public TipAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        // A null list counts as empty, so the layout then builds no views.
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    interface OnDataChangedListener {
        void onChanged();
    }
}
