/*
 * Lists strategy entries from a list handed over when the fragment is created. newInstance stores
 * a non-empty list in the arguments, and initData reads it back and attaches a
 * StrategyListAdapter. Each row shows an entry's cover, title and description and opens its target
 * page when tapped. An empty or null list leaves the RecyclerView with no adapter or layout
 * manager.
 */
package com.selsavex.zixun.ui.home.homepage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.StrategyEntity;
import com.selsavex.zixun.ui.base.BaseFragment2;
import com.selsavex.zixun.ui.base.adapter.BaseListAdapter;
import com.selsavex.zixun.ui.home.homepage.StrategyContract;
import com.selsavex.zixun.ui.home.homepage.StrategyPresenter;
import com.selsavex.zixun.ui.router.UrlRouter;

import java.util.ArrayList;

public class StrategyFragment extends BaseFragment2<StrategyPresenter> implements StrategyContract.View2 {
    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;

    private StrategyListAdapter adapter;
    private ArrayList<StrategyEntity.StrategyListBean> strategyList;

    /**
     * Arguments are set only for a non-empty list, so initData otherwise sees null arguments and
     * shows nothing.
     */
    public static StrategyFragment newInstance(ArrayList<StrategyEntity.StrategyListBean> list) {
        StrategyFragment f = new StrategyFragment();
        if (list != null && !list.isEmpty()) {
            Bundle args = new Bundle();
            // This key must match the one read back in initData.
            args.putSerializable("strategy_List_key", list);
            f.setArguments(args);
        }
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycler_view;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        presenter = new StrategyPresenter(this);
        Bundle args = getArguments();
        // The unchecked cast relies on newInstance having stored an ArrayList of StrategyListBean
        // under this key.
        strategyList = args == null ? null
                : (ArrayList<StrategyEntity.StrategyListBean>) args.getSerializable("strategy_List_key");
        if (strategyList != null && !strategyList.isEmpty()) {
            adapter = new StrategyListAdapter(getContext());
            adapter.setData(strategyList);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Adapter whose rows all use StrategyViewHolder; viewType is ignored when holders are created.
     */
    public static class StrategyListAdapter extends BaseListAdapter {
        public StrategyListAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((StrategyViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public StrategyViewHolder createItemHolder(ViewGroup parent, int viewType) {
            return new StrategyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.strategy_item, parent,
                    false));
        }

        public void bindItemHolder(StrategyViewHolder holder, int position) {
            // The cast relies on the adapter's data holding only StrategyListBean items, as set in
            // initData.
            holder.bind(position, (StrategyEntity.StrategyListBean) data.get(position));
        }
    }

    public static class StrategyViewHolder extends RecyclerView.ViewHolder {
        private JiaSimpleDraweeView coverView;
        private TextView titleView;
        private TextView descView;
        /**
         * The entry last bound. The click listener reads it at tap time, so a recycled holder
         * opens the page of whatever entry it now shows.
         */
        private StrategyEntity.StrategyListBean item;

        public StrategyViewHolder(View itemView) {
            super(itemView);
            coverView = (JiaSimpleDraweeView) itemView.findViewById(R.id.image_view1);
            titleView = (TextView) itemView.findViewById(R.id.text_view3);
            descView = (TextView) itemView.findViewById(R.id.text_view4);
            // One listener per holder, set once at creation rather than on each bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UrlRouter.navigate(view.getContext(), item.getTargetPage());
                }
            });
        }

        public void bind(int position, StrategyEntity.StrategyListBean item) {
            this.item = item;
            coverView.setImageUrl(item.getCoverImage(), 230, 154);
            titleView.setText(item.getTitle());
            descView.setText(item.getDescription());
        }
    }
}
