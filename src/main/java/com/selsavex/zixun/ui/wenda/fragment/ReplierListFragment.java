/*
 * Shows a paged list of repliers for one category. Tapping a row opens the replier's link, and the
 * row button starts writing a question addressed to that replier. initData reads the category id
 * from the arguments, creates the presenter and requests the first page, which the presenter
 * builds from getParams. Each successful non-empty page advances pageIndex, so one request method
 * serves both the first load and later load-more calls. The adapter and the click handlers share
 * the replies list.
 */
package com.selsavex.zixun.ui.wenda.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.wenda.ReplierEntity;
import com.selsavex.zixun.model.wenda.ReplierListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseFragment2;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.ui.wenda.WriteQuestionTitleActivity;
import com.selsavex.zixun.ui.wenda.adapter.ReplierListAdapter;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReplierListFragment extends BaseFragment2<ReplierListPresenter> implements BaseQuickAdapter.RequestLoadMoreListener, ReplierContract.ReplierView {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private List<ReplierEntity> replies;
    /**
     * Zero-based index of the next page to request; it advances only after a page that returned
     * records.
     */
    private int pageIndex;
    private ReplierListAdapter adapter;
    private int categoryId;

    /**
     * The id is stored under extra_id and read back in initData; 0 means no category filter, as
     * getParams shows.
     */
    public static ReplierListFragment newInstance(int categoryId) {
        ReplierListFragment fragment = new ReplierListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_id", categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_public_recyclerview;
    }

    @Override
    protected void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ReplierEntity entity = replies.get(position);
                UrlRouter.navigate(getContext(), entity.getUserLink());
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only row_btn is handled, which is the one child view ReplierListAdapter
                // registers for clicks.
                switch (view.getId()) {
                    case R.id.row_btn:
                        ReplierListFragment.this.startActivity(WriteQuestionTitleActivity.createIntentForUser(getContext(), replies.get(position).getUserId()));
                        break;
                }
            }
        });
        replies = new ArrayList<>();
        adapter = new ReplierListAdapter(getContext(), replies);
        adapter.setEmptyView(new JiaLoadingView(getContext()));
        adapter.loadMoreEnd();
        // Load-more stays off until the first page arrives, when handleReplies switches it on
        // after filling page 0.
        adapter.setEnableLoadMore(false);
        adapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        categoryId = getArguments().getInt("extra_id");
        presenter = new ReplierListPresenter(this);
        requestReplies();
    }

    private void requestReplies() {
        presenter.loadReplierList(new CommonModel.Callback2() {
            @Override
            public void onError(Object error) {
                handleError((java.lang.Error) error);
            }

            @Override
            public void onSuccess(Object entity) {
                handleReplies((ReplierListEntity) entity);
            }

            public void handleReplies(ReplierListEntity entity) {
                // A null or empty record list ends paging and leaves pageIndex unchanged. On the
                // first page, nothing replaces the loading empty view.
                if (entity.getRecords() == null || entity.getRecords().isEmpty()) {
                    adapter.loadMoreEnd();
                } else {
                    // Page 0 replaces the list contents and refreshes the whole adapter, while
                    // later pages clear the loading footer and append through addData. For
                    // example, after two successful pages pageIndex is 2, so the next request asks
                    // for page_index 2.
                    if (pageIndex == 0) {
                        replies.clear();
                        replies.addAll(entity.getRecords());
                        adapter.notifyDataSetChanged();
                        adapter.setEnableLoadMore(true);
                    } else {
                        adapter.loadMoreComplete();
                        adapter.addData(entity.getRecords());
                    }
                    pageIndex++;
                }
            }

            // A failed first page shows a tap-to-retry view; a failed later page shows the
            // load-more retry footer.
            public void handleError(java.lang.Error error) {
                if (pageIndex == 0) {
                    final JiaNetWorkErrorView errorView = new JiaNetWorkErrorView(mRecyclerView.getContext());
                    errorView.setOnRefreshClickListener(new JiaNetWorkErrorView.OnRefreshClickListener() {
                        @Override
                        public void refreshClick() {
                            // The loading view goes back in before the request is retried.
                            // pageIndex is still 0, so the retry asks for the first page again.
                            adapter.setEmptyView(new JiaLoadingView(errorView.getContext()));
                            requestReplies();
                        }
                    });
                    adapter.setEmptyView(errorView);
                } else {
                    // pageIndex did not advance, so tapping the retry footer requests the same
                    // page again.
                    adapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        requestReplies();
    }

    @Override
    public HashMap getParams() {
        HashMap params = new HashMap();
        // A categoryId of 0, which getInt also returns when extra_id is missing, is sent as an
        // empty string instead of the number.
        params.put("category_id", categoryId == 0 ? "" : categoryId);
        params.put("page_index", pageIndex);
        // Each request asks for 10 records, and page_index counts pages of that size.
        params.put("page_size", 10);
        return params;
    }
}
