/*
 * Shows every circle in a list and lets the user join or leave them through the row button. A row
 * tap opens the community detail screen for that item's id. A button tap records the row in
 * selectedPosition and asks AllCirclePresenter to join or quit. The presenter answers through
 * onCirclesLoaded, onJoinSuccess and onLeaveSuccess, and the last two update the remembered row.
 */
package com.selsavex.zixun.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selsavex.zixun.R;
import com.selsavex.zixun.data.source.AppDataManager;
import com.selsavex.zixun.model.circle.CircleItemEntity;
import com.selsavex.zixun.model.circle.CircleListEntity;
import com.selsavex.zixun.ui.base.BaseRecyclerViewActivity;
import com.selsavex.zixun.ui.circle.adapter.CircleListAdapter;
import com.selsavex.zixun.ui.home.community.CommunityDetailActivity;

import java.util.HashMap;

public class AllCircleActivity extends BaseRecyclerViewActivity<CircleItemEntity, AllCirclePresenter, CircleListAdapter> implements CircleJoinContract.CircleJoinView {

    /**
     * Row of the last button tap, -1 until then; the join and leave callbacks update this row, so
     * it is set before the presenter is called.
     */
    private int selectedPosition = -1;

    public static Intent createIntent(Context context) {
        return new Intent(context, AllCircleActivity.class);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setTitleText(getString(R.string.all_circles));
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mDataList directly to find the id to open.
                CommunityDetailActivity.openById(AllCircleActivity.this, mDataList.get(position).getId());
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the row_btn child reacts; the empty check guards the list lookup below.
                if ((view.getId() == R.id.row_btn) && (!mDataList.isEmpty())) {
                    // The result is set to OK as soon as the button is tapped, before the request
                    // answers.
                    setResult(RESULT_OK);
                    selectedPosition = position;
                    CircleItemEntity entity = mDataList.get(position);
                    // Freedom circles toggle: a joined one is quit, any other is joined; both send
                    // entity_type 8.
                    if (entity.isFreedom()) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("entity_id", entity.getId());
                        map.put("entity_type", 8);
                        if (entity.isHasJoined()) {
                            mPresenter.quit(map);
                        } else {
                            mPresenter.join(map);
                        }
                    } else {
                        // Non-free circles can only be joined from here, not left
                        if (!entity.isHasJoined()) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("entity_id", entity.getId());
                            map.put("entity_type", 8);
                            mPresenter.join(map);
                        }
                    }
                }
            }
        });
        mAdapter = new CircleListAdapter(mDataList);
        mAdapter.addHeaderView(getEmptyView());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initPresenter() {
        // The presenter is built with the shared data manager and this view, then started at once.
        mPresenter = new AllCirclePresenter(AppDataManager.getInstance(), this);
        mPresenter.start();
    }

    @Override
    public void onCirclesLoaded(CircleListEntity result) {
        // A null or empty record list leaves the screen unchanged; records are appended, never
        // replacing what is shown.
        if ((result.getRecords() != null) && (!result.getRecords().isEmpty())) {
            mDataList.addAll(result.getRecords());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onJoinSuccess() {
        if (!mDataList.isEmpty()) {
            // Marks the row remembered at tap time as joined, then passes the recycler view and
            // that position to the adapter.
            mDataList.get(selectedPosition).setHasJoined(true);
            mAdapter.a(mRecyclerView, selectedPosition);
        }
    }

    @Override
    public void onLeaveSuccess() {
        if (!mDataList.isEmpty()) {
            mDataList.get(selectedPosition).setHasJoined(false);
            mAdapter.a(mRecyclerView, selectedPosition);
        }
    }
}
