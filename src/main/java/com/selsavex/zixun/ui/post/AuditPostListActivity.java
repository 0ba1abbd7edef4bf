/*
 * Shows a paged list of posts awaiting review, with pull-to-refresh, load-more paging, item
 * deletion and a jump to each post's detail screen. Pull-to-refresh, the error view's retry,
 * load-more and first start all go through loadPosts. Paging rests on pageIndex, which
 * getRequestParams exposes with a fixed page size. Successful responses append records and advance
 * pageIndex. Failures swap in a network error view. A deletion that empties the list, or an OK
 * result from the detail screen, triggers an automatic refresh that starts again from page zero.
 */
package com.selsavex.zixun.ui.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selsavex.common.pullrefresh.PtrFrame;
import com.selsavex.common.pullrefresh.PtrHandler;
import com.selsavex.common.pullrefresh.PtrUtils;
import com.selsavex.common.pullrefresh.PullToRefreshLayout;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.post.PostItemBean;
import com.selsavex.zixun.model.post.PostListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseRecyclerViewActivity;
import com.selsavex.zixun.ui.home.quanzi.adapter.BasePostListAdapter;
import com.selsavex.zixun.ui.home.quanzi.adapter.PostListAdapter;
import com.selsavex.zixun.ui.post.presenter.PostListContract;
import com.selsavex.zixun.ui.post.presenter.PostListPresenter;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.util.DialogUtils;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;
import com.selsavex.zixun.widget.recycler.JiaLoadMoreView;
import com.selsavex.zixun.widget.recycler.LinearItemDecoration;

import java.util.HashMap;

public class AuditPostListActivity extends BaseRecyclerViewActivity<PostItemBean, PostListPresenter, BasePostListAdapter>
        implements BaseQuickAdapter.RequestLoadMoreListener, PostListContract.PostListView {

    @BindView(R.id.refresh_layout)
    PullToRefreshLayout mRefreshLayout;
    /**
     * Index of the next page to request. It starts at 0, goes back to 0 on refresh or retry, and
     * rises by one after each non-empty page; a response for page 0 replaces the whole list
     * instead of appending.
     */
    private int pageIndex = 0;
    private JiaNetWorkErrorView networkErrorView;

    /**
     * The refresh gesture is checked against the recycler view rather than the frame's own content
     * view. A started refresh always restarts at the first page.
     */
    protected final PtrHandler pullHandler = new PtrHandler() {

        @Override
        public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
            return PtrUtils.canPullDown(frame, getContentView(), header);
        }

        @Override
        public void onRefreshBegin(PtrFrame frame) {
            resetAndLoad();
        }
    };

    public static Intent newIntent(Context context) {
        return new Intent(context, AuditPostListActivity.class);
    }

    private View getContentView() {
        return mRecyclerView;
    }

    /**
     * Resetting before loading is what makes the success handler clear the old rows instead of
     * appending to them.
     */
    private void resetAndLoad() {
        pageIndex = 0;
        loadPosts();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audit_post_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle2("待审核");
        mRefreshLayout.setPtrHandler(pullHandler);
        mRefreshLayout.disableWhenHorizontalMove(true);
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();

        // The adapter shares dataList, so adapter additions and removals are what
        // dataList.size() and indexOf see later.
        adapter = new PostListAdapter(dataList);
        // The loading view stands in as the empty view until the first response replaces it.
        adapter.setEmptyView(getLoadingView());
        adapter.setLoadMoreView(new JiaLoadMoreView());
        adapter.setOnLoadMoreListener(this, mRecyclerView);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen is opened for a result with request code 2001, which
                // onActivityResult matches to refresh the list.
                if (adapter.getItem(position) != null && adapter.getItem(position) instanceof PostItemBean) {
                    String postId = ((PostItemBean) adapter.getItem(position)).getId();
                    startActivityForResult(PostDetailActivity.createIntent(getContext(), postId), 2001);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is captured as a final variable, so the confirm button deletes the row
                // that was tapped even if positions shift while the dialog is open.
                final PostItemBean item = (PostItemBean) adapter.getItem(position);
                if (item == null) {
                    return;
                }

                switch (view.getId()) {
                    case R.id.del_btn:
                        DialogUtils.showTextDialog(getContext(), null, getString(R.string.confirm_to_delete),
                                getString(R.string.sure), getString(R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        deletePost(item);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        DialogUtils.getDialog().dismiss();
                                    }
                                }, true);
                        break;
                    case R.id.portrait:
                        UrlRouter.navigate(getContext(), item.getUserLink());
                        break;
                }
            }
        });

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new LinearItemDecoration(getResources(), R.color.color_ecebeb, R.dimen.divider, 1));
        // One error view is built and reused on every failure. Its retry button restarts paging
        // from page 0, the same as a pull refresh.
        networkErrorView = new JiaNetWorkErrorView(getContext());
        networkErrorView.setOnRefreshClickListener(new JiaNetWorkErrorView.OnRefreshClickListener() {
            @Override
            public void refreshClick() {
                pageIndex = 0;
                loadPosts();
            }
        });
    }

    @Override
    protected void initListeners() {
        presenter = new PostListPresenter(this);
        loadPosts();
    }

    private void loadPosts() {
        // Load-more stays off while a request is in flight, so scrolling cannot start a second
        // request. It is turned back on when a page with records arrives or when the request
        // fails.
        adapter.setEnableLoadMore(false);
        ((PostListPresenter) presenter).loadPostList(new CommonModel.Callback2<PostListEntity, Error>() {
            @Override
            public void onError(Error error) {
                onLoadFailed(error);
            }

            @Override
            public void onSuccess(PostListEntity postListEntity) {
                onPostsLoaded(postListEntity);
            }

            public void onPostsLoaded(PostListEntity postListEntity) {
                // Once a load completes, the empty view becomes the common empty page, replacing
                // the loading view or an error view set by an earlier failure.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.refreshComplete();
                }
                adapter.setEmptyView(R.layout.layout_common_empty_page);

                // Clearing happens only after a page-0 response arrives, so the old rows stay
                // visible during a refresh.
                if (pageIndex == 0) {
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                }

                if (postListEntity.getRecords() != null && !postListEntity.getRecords().isEmpty()) {
                    adapter.setEnableLoadMore(true);
                    adapter.addData(postListEntity.getRecords());
                    adapter.loadMoreComplete();
                    // Example: with 25 total records and pages of 10, the third page brings
                    // dataList to 25 and load-more ends. pageIndex still advances to 3.
                    if (dataList.size() >= postListEntity.getTotalRecords()) {
                        adapter.loadMoreEnd();
                    }
                    pageIndex++;
                } else {
                    // An empty page ends paging. If this was page 0, the list is now empty and the
                    // common empty page shows.
                    adapter.loadMoreEnd();
                }
            }

            public void onLoadFailed(Error error) {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.refreshComplete();
                }
                // pageIndex is not advanced on failure, so the next load-more asks for the same
                // page again. The error view shows only when the adapter holds no rows.
                adapter.setEnableLoadMore(true);
                adapter.loadMoreComplete();
                adapter.loadMoreFail();
                adapter.setEmptyView(networkErrorView);
            }
        });
    }

    @Override
    public HashMap getRequestParams() {
        // page_index is the current pageIndex and page_size is always 10; the totalRecords check
        // in the success handler assumes pages of this size.
        HashMap hashMap = new HashMap();
        hashMap.put("page_index", pageIndex);
        hashMap.put("page_size", 10);
        return hashMap;
    }

    @Override
    public void onLoadMoreRequested() {
        loadPosts();
    }

    private void deletePost(final PostItemBean item) {
        ((PostListPresenter) presenter).deletePost(item.getId(), new CommonModel.Callback2<BaseEntity, Error>() {
            @Override
            public void onError(Error error) {
                onDeleteFailed(error);
            }

            @Override
            public void onSuccess(BaseEntity baseEntity) {
                onDeleted(baseEntity);
            }

            public void onDeleted(BaseEntity response) {
                // The row is found by indexOf rather than by its old position, because the list
                // may have changed while the request ran. If the item is no longer present,
                // nothing is removed.
                int index = dataList.indexOf(item);
                if (index >= 0) {
                    adapter.remove(index);
                }
                // Removing the last row triggers a full refresh, so any posts left on the server
                // load in again.
                if (dataList.isEmpty() && mRefreshLayout != null) {
                    mRefreshLayout.autoRefresh();
                }
            }

            public void onDeleteFailed(Error error) {
                // A failed delete only shows a toast and leaves the list untouched.
                ToastUtils.show(R.string.delete_fail);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 2001 refreshes; other results leave the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2001) {
                mRefreshLayout.autoRefresh();
            }
        }
    }
}
