/*
 * Shows a paged, pull-to-refresh list of topics and leaves loading to a TopicListPresenter.
 * initData creates the presenter and asks it to refresh, and showTopics then merges each batch
 * into the shared topics list that the adapter displays. page counts the non-empty batches
 * received and is exposed through getPageIndex, with a fixed page size of 10. Taps on topics and
 * news are sent back to the presenter to open their links.
 */
package com.selsavex.zixun.ui.topic.list;

import android.os.Bundle;
import android.view.View;

import com.selsavex.zixun.R;
import com.selsavex.zixun.model.home.topic.TopicEntity;
import com.selsavex.zixun.model.home.topic.TopicNewsEntity;
import com.selsavex.zixun.model.topic.TopicFilterItemEntity;
import com.selsavex.zixun.network.home.MainModel;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.home.parent.PullRefreshRecyclerViewFragment;
import com.selsavex.zixun.ui.home.topic.TopicListAdapter;
import com.selsavex.zixun.ui.home.topic.TopicListContract;
import com.selsavex.zixun.ui.home.topic.TopicListPresenter;
import com.segment.analytics.ObjectInfo;

import java.util.ArrayList;
import java.util.List;

public class TopicListFragment extends PullRefreshRecyclerViewFragment<TopicListPresenter> implements TopicListAdapter.OnTopicItemClickListener, TopicListContract.TopicListView {



    /**
     * Counts non-empty batches shown since the last reset; while it is 0, a refresh batch replaces
     * the whole list.
     */
    protected int page = 0;
    private TopicListAdapter topicAdapter;

    /**
     * -1 means there is no item for onResume to redraw.
     */
    protected int changedPosition = -1;
    /**
     * Position at which refresh batches are inserted once page is above 0; its starting value of 0
     * puts them at the top of the list.
     */
    protected int insertPosition = 0;

    private List<TopicEntity> topics;

    public static TopicListFragment newInstance() {
        TopicListFragment fragment = new TopicListFragment();
        return fragment;
    }

    public void loadByKeyword(String keyword) {
        presenter.setOrderBy(keyword);
    }


    public void setFilters(List<TopicFilterItemEntity> list) {
        this.presenter.setSelectedFilters(list);
    }

    public List<TopicFilterItemEntity> getFilters() {
        return this.presenter.getSelectedFilters();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (changedPosition != -1 && topicAdapter != null) {
            topicAdapter.notifyItemChanged(changedPosition);
        }
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The list is created here so that initData can hand this same instance to the adapter,
        // and showTopics then changes it in place.
        topics = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.public_refresh_recycler_layout;
    }

    @Override
    protected void refreshData() {
        // Resetting page to 0 makes the next non-empty refresh batch replace the list instead of
        // being inserted at insertPosition.
        page = 0;
        hasMore = true;
        presenter.loadTopics(true);
    }


    @Override
    protected void initViews() {
        super.initViews();
        topicAdapter = new TopicListAdapter(getActivity(), this);
        mRecyclerView.setAdapter(topicAdapter);
    }

    @Override public int getPageSize() {
        return 10;
    }

    @Override public int getPageIndex() {
        return page;
    }

    @Override
    public void reloadData() {
        // Posting puts the work on the view's message queue; it ends any running refresh, scrolls
        // to the top and then starts a new pull refresh.
        mRecyclerView.post(new Runnable() {
            @Override public void run() {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.refreshComplete();
                }
                mRecyclerView.smoothScrollToPosition(0);
                mRefreshLayout.autoRefresh();
                mRecyclerView.removeCallbacks(this);
            }
        });
    }


    @Override
    protected void initData() {
        topicAdapter.setData(topics);
        // presenter is assigned only here, so loadByKeyword, setFilters, getFilters and the load
        // callbacks depend on initData having run.
        presenter = new TopicListPresenter(MainModel.getInstance(), this);
        presenter.refresh();
    }

    @Override
    public void refreshClick() {
        mRefreshLayout.autoRefresh();
    }


    @Override
    public void showTopics(List<TopicEntity> list, boolean b) {
        // b chooses the refresh path, which stops the pull indicator, or the load-more path, which
        // hides the footer and tells the scroll listener that loading has finished.
        if (b) {
            if (mRefreshLayout != null) mRefreshLayout.refreshComplete();
        } else {
            if (topicAdapter != null) {
                topicAdapter.hideLoadMore();
            }
            if (scrollListener != null) {
                scrollListener.setDoneLoading();
            }
        }
        if (list == null || list.isEmpty()) {
            // An empty first batch clears the list and shows the empty view. If the activity is
            // already destroyed, or page is above 0, the batch is treated as the end of the data
            // and hasMore becomes false.
            if (page == 0 && getActivity() != null && !getActivity().isDestroyed()) {
                topics.clear();
                topicAdapter.notifyDataSetChanged();
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                hasMore = false;
            }
        } else {
            if (mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE) {
                mEmptyView.setVisibility(View.GONE);
            }
            if (b) {
                // For example, a refresh batch of 10 with page 0 replaces the list, while a batch
                // of 5 with page 2 is inserted at insertPosition 0 and moves the existing rows
                // down.
                if (page == 0) {
                    topics.clear();
                    topics.addAll(list);
                    topicAdapter.setData(topics);
                    topicAdapter.notifyDataSetChanged();
                } else {
                    topics.addAll(insertPosition, list);
                    topicAdapter.notifyItemRangeInserted(insertPosition, list.size());
                }
            } else {
                // For example, with 20 topics shown, a load-more batch of 10 is reported as
                // inserted at positions 20 through 29.
                int start = topics.size();
                topics.addAll(list);
                topicAdapter.notifyItemRangeInserted(start, list.size());
            }

            // page advances only for non-empty batches, so an empty reply never changes the index
            // that getPageIndex reports.
            ++page;
        }
    }

    @Override
    public void showErrorView() {

    }


    @Override
    public void showProgress() {
        // isAdded() guards the call, and the cast requires the host to be a BaseActivity.
        if (isAdded()) ((BaseActivity) getActivity()).showProgress();
    }

    @Override
    public void hideProgress() {
        if (isAdded()) {
            ((BaseActivity) getActivity()).hideProgress();
            // Also ends the pull refresh, so the indicator stops whenever the presenter hides
            // progress.
            mRefreshLayout.refreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        // The footer is shown before the request is made, and the load-more path in showTopics
        // hides it again.
        topicAdapter.showLoadMore();
        presenter.loadTopics(false);
    }

    @Override
    public void onTopicClick(TopicEntity entity) {
        // Topic cards open through openWebLink, while news items below use openLink.
        presenter.openWebLink(entity.getLink());
    }

    @Override
    public void onNewsClick(TopicNewsEntity entity) {
        // The click is tracked only when tracker is set. The link opens either way.
        if (tracker != null) {
            ObjectInfo extraInfo = new ObjectInfo();
            extraInfo.put("action_object_id", entity.getId());
            extraInfo.put("action_object_type", "topic");
            tracker.trackAction("topic_list_click", extraInfo);
        }
        presenter.openLink(entity.getLink());
    }
}
