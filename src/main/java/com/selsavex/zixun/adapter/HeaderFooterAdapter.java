/*
 * Merges fixed header and footer views with the rows of another adapter into one list. Positions
 * run headers first, then the wrapped rows, then footers. getItemViewType encodes a header or
 * footer index as an offset above one of two base types, and onCreateViewHolder decodes that
 * offset back to the stored view. Wrapped rows are created and bound by the wrapped adapter, at
 * the position shifted back by the header count.
 */
package com.selsavex.zixun.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and shows header views before its rows and footer views after them. T is the
 * item type of the wrapped adapter; the rows themselves are bound by the wrapped adapter, and any
 * change it announces refreshes the whole list.
 */
public class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER_BASE = 100000;
    private static final int TYPE_FOOTER_BASE = 200000;

    private final RecyclerView.Adapter adapter;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // Every kind of change from the wrapped adapter is passed on as a full refresh. That way
        // its positions never have to be shifted by the header count.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * An appended view takes the next index in its type range, and the whole list is redrawn.
     */
    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers and 5 rows, positions 0 and 1 give 100000 and 100001. Positions 2 to 6
        // ask the wrapped adapter about its rows 0 to 4. Position 7 gives 200000 + 5 - 5 = 200000.
        if (position < headerViews.size()) {
            return TYPE_HEADER_BASE + position;
        }
        int innerPosition = position - headerViews.size();
        if (innerPosition < adapter.getItemCount()) {
            return adapter.getItemViewType(innerPosition);
        }
        return TYPE_FOOTER_BASE + innerPosition - adapter.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer types also lie above TYPE_HEADER_BASE, so the footer base must be tested first.
        // Otherwise a footer type would be read as a header index.
        if (viewType >= TYPE_FOOTER_BASE) {
            return new FixedViewHolder(footerViews.get(viewType - TYPE_FOOTER_BASE));
        }
        if (viewType >= TYPE_HEADER_BASE) {
            return new FixedViewHolder(headerViews.get(viewType - TYPE_HEADER_BASE));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders need no binding. Only positions inside the wrapped range are
        // passed on, shifted back by the header count.
        int innerPosition = position - headerViews.size();
        if (innerPosition >= 0 && innerPosition < adapter.getItemCount()) {
            adapter.onBindViewHolder(holder, innerPosition);
        }
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + adapter.getItemCount() + footerViews.size();
    }

    /**
     * Holds a header or footer view as its itemView; nothing is ever bound to it.
     */
    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
