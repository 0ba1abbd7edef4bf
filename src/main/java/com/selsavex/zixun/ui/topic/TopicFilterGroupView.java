/*
 * Displays one filter group as a titled LinearLayout with its items laid out in a three-column
 * grid. The constructor inflates topic_filter_group_view into this view, binds the title and list,
 * and creates the TopicFilterAdapter. The public methods only forward to that adapter, so data,
 * listener, clearing and refresh all act on the items it holds.
 */
package com.selsavex.zixun.ui.topic;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsavex.zixun.R;
import com.selsavex.zixun.model.topic.TopicFilterGroupEntity;

public class TopicFilterGroupView extends LinearLayout {

    @BindView(R.id.tv_name)
    TextView mTvName;

    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;

    private TopicFilterAdapter itemAdapter;


    public TopicFilterGroupView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.topic_filter_group_view, this);
        ButterKnife.bind(this);
        // With three columns, a group of 7 items is laid out in rows of 3, 3 and 1.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        itemAdapter = new TopicFilterAdapter(context);
        mRecyclerView.setAdapter(itemAdapter);
    }

    public void setData(TopicFilterGroupEntity entity) {
        // A null entity leaves the current title and items unchanged.
        if (entity != null) {
            mTvName.setText(entity.getName());
            itemAdapter.setData(entity.getItemList());
        }
    }

    public void setOnFilterClickListener(TopicFilterAdapter.OnFilterClickListener listener) {
        itemAdapter.setOnFilterClickListener(listener);
    }

    public void clearSelection() {
        itemAdapter.clearSelection();
    }

    public void refresh() {
        itemAdapter.refresh();
    }
}
