/*
 * Shows a paged list of topics and lets the user join or leave each one from its row button.
 * Paging runs from the load-more listener through loadTopics to the presenter, which gets
 * page_index and page_size from getRequestParams. Each page with records advances pageIndex, and
 * an empty page ends loading. Join and quit share selectedPosition, recorded on the click, so the
 * success callback flips the hasJoined flag of the tapped row and redraws only that row.
 */
package com.selsavex.zixun.ui.topic;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.circle.TopicItemEntity;
import com.selsavex.zixun.model.circle.TopicListEntity;
import com.selsavex.zixun.net.ResultCallback;
import com.selsavex.zixun.ui.base.BaseRecyclerViewActivity;
import com.selsavex.zixun.ui.home.community.TopicDetailActivity;
import com.selsavex.zixun.ui.topic.adapter.TopicAdapter;
import com.selsavex.zixun.widget.recycler.LinearItemDecoration;

import java.util.HashMap;

public class HotTopicListActivity extends BaseRecyclerViewActivity<TopicItemEntity,
        HotTopicListPresenter, TopicAdapter>
        implements BaseQuickAdapter.RequestLoadMoreListener, HotTopicListContract.View {

    /**
     * Zero-based index of the next page to request. It is bumped only after a page with records
     * arrives, so after a failed request the next load asks for the same page again.
     */
    private int pageIndex = 0;
    /**
     * Row whose join or quit request was last sent; -1 until a row button is clicked. The success
     * callbacks read it at reply time rather than capturing it.
     */
    private int selectedPosition = -1;

    /**
     * Builds the launch intent, passing the localized hot-topics title under extra_title.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, HotTopicListActivity.class);
        intent.putExtra("extra_title", context.getString(R.string.hot_topics));
        return intent;
    }

    @Override
    protected void setUpRecyclerView() {
        super.setUpRecyclerView();
        mRecyclerView.addItemDecoration(new LinearItemDecoration(
                this.getResources(),
                R.color.color_divider,
                R.dimen.dp9,
                1));
        mRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The click position indexes mDataList directly, the same list the adapter is
                // built on.
                TopicDetailActivity.openById(HotTopicListActivity.this, mDataList.get(position).getId());
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // Only the row button triggers join or quit; the emptiness check keeps
                // mDataList.get from running on an empty list.
                if (view.getId() == R.id.row_btn && !mDataList.isEmpty()) {
                    selectedPosition = position;
                    TopicItemEntity entity = mDataList.get(position);
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("entity_id", entity.getId());
                    // 4 is the entity type of a topic
                    params.put("entity_type", 4);
                    // A joined topic is quit, otherwise it is joined; the local flag changes only
                    // once the server answers with success.
                    if (entity.isHasJoined()) {
                        quitTopic(params);
                    } else {
                        joinTopic(params);
                    }
                }
            }
        });
        // The adapter is built on mDataList, so the first page can be added to mDataList and then
        // redrawn with notifyDataSetChanged.
        mAdapter = new TopicAdapter(mDataList);
        mAdapter.addHeaderView(getLoadMoreView());
        mAdapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initPresenter() {
        // The presenter must exist before loadTopics, which casts and calls it; the first page is
        // requested here.
        mPresenter = new HotTopicListPresenter(this);
        loadTopics();
    }

    private void loadTopics() {
        ((HotTopicListPresenter) mPresenter).requestTopicList(new ResultCallback.ResultListener() {
            @Override
            public void onSuccess(Object o) {
                handleTopics((TopicListEntity) o);
            }

            @Override
            public void onError(Object o) {
                handleError((Error) o);
            }

            public void handleTopics(TopicListEntity entity) {
                // A null or empty records list means there are no more pages, so load-more is
                // switched off.
                if (entity.getRecords() == null || entity.getRecords().isEmpty()) {
                    mAdapter.loadMoreEnd();
                } else {
                    // On the first page, items go straight into mDataList and the whole list is
                    // redrawn. Later pages close the load-more state and append through the
                    // adapter. Example: after two pages of 10, pageIndex is 2 and the next request
                    // asks for page_index 2.
                    if (pageIndex == 0) {
                        HotTopicListActivity.this.mDataList.addAll(entity.getRecords());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter.loadMoreComplete();
                        mAdapter.addData(entity.getRecords());
                    }
                    pageIndex++;
                }
            }

            public void handleError(Error error) {
                // Only the loading state is cleared; pageIndex stays put, so the next load-more
                // retries the same page.
                mAdapter.loadMoreComplete();
            }
        });
    }

    private void joinTopic(HashMap<String, Object> params) {
        ((HotTopicListPresenter) mPresenter).requestJoinTopic(params, new ResultCallback.ResultListener() {
            @Override
            public void onSuccess(Object o) {
                handleJoinResult((BaseEntity) o);
            }

            @Override
            public void onError(Object o) {
                handleError((Error) o);
            }

            public void handleJoinResult(BaseEntity entity) {
                // Status must equal "success" exactly; then the row is marked joined and only that
                // row is refreshed.
                if ("success".equals(entity.getStatus()) && !mDataList.isEmpty()) {
                    mDataList.get(selectedPosition).setHasJoined(true);
                    mAdapter.refreshItem(mRecyclerView, selectedPosition);
                }
            }

            public void handleError(Error error) {

            }
        });
    }

    private void quitTopic(HashMap<String, Object> params) {
        ((HotTopicListPresenter) mPresenter).requestQuitTopic(params, new ResultCallback.ResultListener() {
            @Override
            public void onSuccess(Object o) {
                handleQuitResult((BaseEntity) o);
            }

            @Override
            public void onError(Object o) {
                handleError((Error) o);
            }

            public void handleQuitResult(BaseEntity entity) {
                // Mirrors the join handler but clears the joined flag.
                if ("success".equals(entity.getStatus()) && !mDataList.isEmpty()) {
                    mDataList.get(selectedPosition).setHasJoined(false);
                    mAdapter.refreshItem(mRecyclerView, selectedPosition);
                }
            }

            public void handleError(Error error) {

            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Each load-more trigger sends one request for the page at pageIndex.
        loadTopics();
    }

    @Override
    public HashMap<String, Object> getRequestParams() {
        // The page size is fixed at 10; page_index is read when the presenter asks, so it reflects
        // pages loaded so far.
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_index", pageIndex);
        params.put("page_size", 10);
        return params;
    }
}
