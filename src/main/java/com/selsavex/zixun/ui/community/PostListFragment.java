/*
 * Shared base for paged post lists in a community: it owns the RecyclerView, the BaseQuickAdapter
 * a subclass builds with createAdapter, and the postList that adapter shows. Loading always goes
 * through the subclass's loadPosts with getPostParams and lands in listCallback, which clears the
 * list on page 0, appends later pages, advances pageIndex while full pages of 10 arrive and swaps
 * in empty or error views. A reload from page 0 runs on the first onResume and again after any
 * FlagEvent arrives on RxBus, and item clicks open post details, user profiles or a
 * confirm-then-delete flow.
 */
package com.selsavex.zixun.ui.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selsavex.core.RxBus;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.FlagEvent;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.post.PostItemBean;
import com.selsavex.zixun.model.post.PostListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.ScrollableCommunityFragment;
import com.selsavex.zixun.ui.post.PostDetailActivity;
import com.selsavex.zixun.ui.qjaccount.InfoUserActivity;
import com.selsavex.zixun.util.DialogUtils;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;
import com.selsavex.zixun.widget.recycler.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class PostListFragment extends ScrollableCommunityFragment<PostListPresenter>
        implements PostListContract.PostListContractView, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Argument key under which initData reads the community id.
     */
    private static String extraIdKey = "extra_id";

    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;
    private JiaNetWorkErrorView errorView;
    BaseQuickAdapter adapter;
    private String communityId;
    /**
     * Cleared once a short or empty page arrives; decides whether pageIndex advances and whether
     * load-more stays open.
     */
    private boolean hasMore = true;
    /**
     * Starts true so the first onResume loads page 0; set again by any FlagEvent so the next
     * resume reloads.
     */
    private boolean needsRefresh = true;
    /**
     * Backing list handed to the adapter in createAdapter and setNewData, so appending here and
     * notifying the adapter is how rows appear; deletePost also searches it.
     */
    private ArrayList<PostItemBean> postList = new ArrayList<>();
    /**
     * Zero-based page to request next; reset by showPosting and only advanced after a full page.
     */
    private int pageIndex = 0;
    /**
     * Inflated once on the first empty result and reused for later empty results.
     */
    private View emptyView;
    /**
     * Post id to open with its comment section after a 1001 result succeeds; cleared once used.
     */
    private String pendingPostId;

    @Override
    protected int getLayoutId() {
        return R.layout.recycler_view;
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * Restarts paging from page 0; the callback then sees pageIndex 0 and clears the old rows
     * before adding the new ones.
     */
    protected void showPosting() {
        pageIndex = 0;
        hasMore = true;
        loadPosts(listCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when flagged, so returning to the screen without a FlagEvent keeps the
        // loaded pages and scroll position.
        if(needsRefresh) {
            getUnreadParams();
            needsRefresh = false;
        }
    }

    @Override
    protected void initViews() {
        // Only sets up the list; subclasses call super first and then add their item decoration.
        uploadImages();
    }

    @Override
    protected void initData() {
        // Without arguments communityId stays null and getPostParams omits the community filter.
        Bundle bundle = getArguments();
        if (bundle != null) {
            communityId = bundle.getString(extraIdKey);
        }
        presenter = new PostListPresenter(this);
        // The event only sets needsRefresh; the actual reload happens on the next onResume.
        addSubscription(RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object obj) {
                        if (obj instanceof FlagEvent) {
                            needsRefresh = true;
                        }
                    }
                }).subscribe());
    }

    // Hook for subclasses to customise the empty page once it is inflated.
    protected void onEmptyViewCreated(View emptyView){

    }

    private void getUnreadParams() {
        // Scrolls to the top first, then restarts from page 0; the error view's refresh button
        // uses this too.
        recyclerView.scrollToPosition(0);
        showPosting();
    }

    public View getContentView() {
        return recyclerView;
    }

    private void uploadImages() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = createAdapter(postList);
        // Until the first response the empty slot shows a loading view; listCallback later
        // replaces it with the empty page or the error view.
        adapter.setEmptyView(new JiaLoadingView(getContext()));
        // Lets a header added by a subclass stay visible while the loading, empty or error view is
        // shown.
        adapter.setHeaderAndEmpty(true);
        adapter.setEnableLoadMore(false);
        // Load-more requests come back to onLoadMoreRequested on this fragment.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A null item is ignored, so only taps on a real post open its detail page.
                if (adapter.getItem(position) != null) {
                    PostItemBean item = (PostItemBean) adapter.getItem(position);
                    openPostDetail(item.getId());
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final PostItemBean postItem = (PostItemBean) adapter.getItem(position);
                // Child clicks act only on a real post: del_btn asks for confirmation before
                // deletePost, portrait opens that author's profile, other ids do nothing.
                if(postItem != null) switch (view.getId()) {
                    case R.id.del_btn:
                        DialogUtils.showTextDialog(getContext(), null, getString(R.string.confirm_to_delete),
                                getString(R.string.sure), getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deletePost(postItem);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtils.getDialog().dismiss();
                            }
                        }, true);
                        break;
                    case R.id.portrait:
                        startActivity(InfoUserActivity.newIntent(getActivity(), postItem.getUserId()));
                        break;
                    default:

                        break;
                }
            }
        });
    }

    private void openPostDetail(String id) {
        startActivity(PostDetailActivity.createIntent(getContext(), id));
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests pageIndex as left by the last success, which has already been advanced past the
        // loaded page.
        loadPosts(listCallback);
    }

    @Override
    public int getPostType() {
        return 2;
    }

    private void deletePost(final PostItemBean postItem) {
        presenter.deletePost(postItem.getId(), new CommonModel.Callback2<BaseEntity, Error>() {
            @Override
            public void onSuccess(BaseEntity response) {
                onDeleted(response);
            }

            @Override
            public void onError(Error error) {
                onDeleteFailed(error);
            }

            public void onDeleted(BaseEntity response) {
                // Looks the post up again when the delete succeeds because the list may have been
                // reloaded since the tap; a post no longer present is not removed.
                final int pos = postList.indexOf(postItem);
                if(pos >= 0 && adapter != null) {
                    // remove takes a data position, so no header offset is added here.
                    adapter.remove(pos);
                }
            }

            public void onDeleteFailed(Error error) {
                ToastUtils.show(R.string.delete_fail);
            }
        });
    }


    public abstract BaseQuickAdapter createAdapter(ArrayList<PostItemBean> postList);

    public abstract void loadPosts(final CommonModel.Callback2<PostListEntity, Error> callback);

    /**
     * page_size 10 must match the threshold in onPostsLoaded, which treats fewer than 10 records
     * as the last page.
     */
    public HashMap<String, Object> getPostParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_index", pageIndex);
        params.put("page_size", 10);
        if (!TextUtils.isEmpty(communityId)) {
            params.put("community_new_id", communityId);
        }
        return params;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; on success the pending post opens with its comment flag set
        // and the id is cleared so it opens only once.
        if(requestCode == 1001 && resultCode == -1) {
            if(!TextUtils.isEmpty(pendingPostId)) {
                startActivity(PostDetailActivity.createIntentWithComment(getContext(), pendingPostId, true));
                pendingPostId = null;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listeners that point back at this fragment once it is destroyed.
        if(adapter != null) {
            adapter.setOnLoadMoreListener(null, null);
        }
        if(errorView != null) {
            errorView.setOnRefreshClickListener(null);
        }
    }

    CommonModel.Callback2<PostListEntity, Error> listCallback = new CommonModel.Callback2<PostListEntity, Error>() {
        @Override
        public void onSuccess(PostListEntity response) {
            onPostsLoaded(response);
        }

        @Override
        public void onError(Error error) {
            onPostsFailed(error);
        }

        public void onPostsLoaded(PostListEntity postListEntity) {
            // Page 0 replaces the old rows: the list is cleared in place and handed to the adapter
            // again before the new records are appended.
            if(pageIndex == 0) {
                postList.clear();
                adapter.setNewData(postList);
            }
            if (postListEntity != null) {
                List<PostItemBean> list = postListEntity.getRecords();
                if (null != list && !list.isEmpty()) {
                    int pageSize = list.size();
                    postList.addAll(list);
                    // Header rows shift adapter positions: with 1 header and 10 rows already
                    // shown, a page of 10 makes postList 20, so insertion starts at 20 - 10 + 1 =
                    // 11 for 10 items.
                    adapter.notifyItemRangeInserted(postList.size() - pageSize + adapter.getHeaderLayoutCount(), pageSize);
                    // Fewer than 10 records ends paging; a page of exactly 10 keeps paging open,
                    // so a final full page is followed by one more request that comes back empty.
                    if(pageSize < 10) {
                        hasMore = false;
                    }
                    if (hasMore) {
                        pageIndex++;
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                } else {
                    // An empty or missing record list ends paging; a null response changes no
                    // paging state.
                    hasMore = false;
                    adapter.loadMoreEnd();
                }
            }
            // Covers both an empty first page and a list left empty by earlier results; the empty
            // page is inflated once and passed to the subclass hook to set its text.
            if(postList.isEmpty()) {
                adapter.notifyDataSetChanged();
                if (emptyView == null) {
                    emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_common_empty_page, null);
                    onEmptyViewCreated(emptyView);
                }
                adapter.setEmptyView(emptyView);
            }
        }

        public void onPostsFailed(Error error) {
            // A later page failing keeps the loaded rows and lets the adapter offer a retry; a
            // first-page failure puts the error view in the empty slot, built only while none
            // exists and while the fragment still has a context.
            if(pageIndex > 0) {
                adapter.loadMoreFail();
            } else if (errorView == null && null != getContext()) {
                errorView = new JiaNetWorkErrorView(getContext());
                errorView.setOnRefreshClickListener(new JiaNetWorkErrorView.OnRefreshClickListener() {
                    @Override
                    public void refreshClick() {
                        // Retry reloads from the top at page 0.
                        getUnreadParams();
                    }
                });
                adapter.setEmptyView(errorView);
            }
        }
    };

}
