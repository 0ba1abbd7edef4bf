/*
 * Lists the topics of one community, fetched ten per page and appended as the user scrolls. The
 * community id comes from the launching intent and goes into every page request through
 * buildPageParams, together with pageIndex. The row button joins or quits a topic through
 * TopicListPresenter. A row tap opens the topic detail for result code 3000, and a RESULT_OK
 * answer flips that row's joined flag. selectedPosition links each tap to the callback or result
 * that follows it.
 */
package com.selsavex.zixun.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selsavex.zixun.R;
import com.selsavex.zixun.data.source.AppDataManager;
import com.selsavex.zixun.model.circle.TopicItemEntity;
import com.selsavex.zixun.model.circle.TopicListEntity;
import com.selsavex.zixun.ui.base.BaseRecyclerViewActivity;
import com.selsavex.zixun.ui.circle.adapter.TopicListAdapter;
import com.selsavex.zixun.ui.home.community.TopicDetailActivity;

import java.util.HashMap;

public class CircleTopicListActivity extends BaseRecyclerViewActivity<TopicItemEntity, TopicListPresenter, TopicListAdapter>
        implements BaseQuickAdapter.RequestLoadMoreListener, TopicJoinContract.TopicJoinView {

    /**
     * Set on every row tap and button tap; read by the join and leave callbacks and by
     * onActivityResult.
     */
    private int selectedPosition = -1;
    /**
     * Zero-based page to request next; it only grows after a page with records.
     */
    private int pageIndex = 0;
    /**
     * Read from the intent in initPresenter and sent as community_id.
     */
    private String topicId;

    /**
     * The topic id goes under extra_topic_id, which initPresenter reads back.
     */
    public static Intent createIntent(Context context, String topicId,
            String topic) {
        Intent intent = new Intent(context, CircleTopicListActivity.class);
        intent.putExtra("extra_title", topic);
        intent.putExtra("extra_topic_id", topicId);
        return intent;
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is stored before launching so onActivityResult knows which row to
                // flip.
                selectedPosition = position;
                startActivityForResult(TopicDetailActivity.createIntentById
                        (CircleTopicListActivity.this, mDataList.get(position).getId()), 3000);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if ((view.getId() == R.id.row_btn) && (!mDataList.isEmpty())) {
                    selectedPosition = position;
                    TopicItemEntity entity = mDataList.get(position);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("entity_id", entity.getId());
                    // Topics are sent with entity_type 4, while the circle list sends 8.
                    map.put("entity_type", 4);
                    if (entity.isHasJoined()) {
                        mPresenter.quit(map);
                    } else {
                        mPresenter.join(map);
                    }
                }
            }
        });
        mAdapter = new TopicListAdapter(mDataList);
        mAdapter.addHeaderView(getEmptyView());
        // Lets the adapter call onLoadMoreRequested when the list nears its end.
        mAdapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initPresenter() {
        // topicId is set before the presenter is created and started.
        topicId = getIntent().getStringExtra("extra_topic_id");
        mPresenter = new TopicListPresenter(AppDataManager.getInstance(), this);
        mPresenter.start();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_public_recyclerview_with_titlebar;
    }


    @Override
    public void onJoinSuccess() {
        if (!mDataList.isEmpty()) {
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

    @Override
    public void onTopicsLoaded(TopicListEntity result) {
        // A null or empty page turns off load-more and marks its end, so no further pages are
        // asked for.
        if (result.getRecords() != null && !result.getRecords().isEmpty()) {
            // The first page fills the list directly; later pages close the pending load-more
            // state and then append through addData.
            if(pageIndex == 0) {
                mDataList.addAll(result.getRecords());
                mAdapter.notifyDataSetChanged();
            }else {
                mAdapter.loadMoreComplete();
                mAdapter.addData(result.getRecords());
            }
            // Example: the first page at index 0 with records makes pageIndex 1, so the next
            // request sends page_index 1.
            pageIndex++;
        } else {
            mAdapter.setEnableLoadMore(false);
            mAdapter.loadMoreEnd();
        }
    }

    @Override
    public HashMap<String, Object> buildPageParams() {
        // With pageIndex 2 this yields page_index 2, page_size 10 and the intent's community id.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("page_index", pageIndex);
        paramsMap.put("page_size", 10);
        paramsMap.put("community_id", topicId);
        return paramsMap;
    }

    /**
     * Load-more callback from the adapter, registered via mAdapter.setOnLoadMoreListener(this); it fetches the page at
     * the current pageIndex.
     */
    @Override
    public void onLoadMoreRequested() {
        mPresenter.loadNextPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The detail screen returns RESULT_OK when the join state of the topic changed there
        if (requestCode == 3000 && resultCode == RESULT_OK) {
            // The flag is flipped rather than read back, for the row stored when the detail screen
            // was opened.
            mDataList.get(selectedPosition).setHasJoined(!mDataList.get(selectedPosition).isHasJoined());
            mAdapter.a(mRecyclerView, selectedPosition);
        } else {
            // Other request codes, and results other than OK, go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
