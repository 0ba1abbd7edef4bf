/*
 * Paged feed of posts for one sort order, which is read from the fragment arguments. Every load
 * goes through QuanziPresenter.getPostList with one cached callback, and getPostParams supplies
 * the page index, the page size and the sort order. The first page replaces the list, notifies the
 * OnRefreshListener, may insert a hot-activity card and turns load-more on. Later pages are
 * appended. RxBus events lead to post handling or a reload, and a scroll listener shows a
 * back-to-top button once more than five rows are reached.
 */
package com.selsavex.zixun.ui.home.quanzi;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.CityEvent;
import com.selsavex.zixun.event.PosterSendEvent;
import com.selsavex.zixun.model.post.PostItemBean;
import com.selsavex.zixun.model.post.PostListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.ScrollableCommunityFragment;
import com.selsavex.zixun.ui.home.quanzi.adapter.PostListAdapter;
import com.selsavex.zixun.ui.post.PostDetailActivity;
import com.selsavex.zixun.ui.qjaccount.InfoUserActivity;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.recycler.JiaLoadMoreView;
import com.selsavex.zixun.widget.recycler.LinearItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ForumIndexChildFragment extends ScrollableCommunityFragment<QuanziPresenter>
        implements BaseQuickAdapter.RequestLoadMoreListener,
        QuanziContract.View2 {

    /**
     * Called only when a first page arrives; it may be null.
     */
    private OnRefreshListener listener;

    /**
     * Sort order taken from the arguments; 0 lets post events through, and 1 makes getPostType
     * return -1.
     */
    private int sortBy;

    private List<PostItemBean> postList;

    private BaseQuickAdapter adapter;

    /**
     * Next page to fetch; showPosting resets it to 0 to force a fresh first page.
     */
    private int pageIndex = 0;

    @BindView(R.id.back_top_btn)
    ImageView mBackTopBtn;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    /**
     * Built on the first load and reused, so every later load shares the same handlers.
     */
    private CommonModel.Callback2<PostListEntity, Error> callback;

    /**
     * Read by the scroll listener and by getPostType; while it is false, back-to-top handling runs
     * and sorts other than 1 report type 1.
     */
    private boolean showingFeatured = false;

    public static ForumIndexChildFragment newInstance(int sort, OnRefreshListener listener) {
        ForumIndexChildFragment fragment = new ForumIndexChildFragment();
        fragment.setListener(listener);
        Bundle bundle = new Bundle();
        // The sort order travels in the arguments and is read back in initData.
        bundle.putInt("intent.extra.FORUM_SORT_BY", sort);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(OnRefreshListener l) {
        listener = l;
    }

    /**
     * Restarts from the first page with load-more off; the next non-empty result replaces the list
     * and turns load-more back on.
     */
    public void showPosting() {
        pageIndex = 0;
        adapter.setEnableLoadMore(false);
        uploadImages();
    }

    @Override
    public HashMap<String, Object> getPostParams() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("page_index", pageIndex);
        param.put("page_size", 10);
        param.put("sort_by", sortBy);
        return param;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forum_index_child;
    }

    @Override
    protected void initViews() {
        mBackTopBtn.setVisibility(View.GONE);
        mBackTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView != null) {
                    recyclerView.smoothScrollToPosition(0);
                }
            }
        });
        postList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getResources(),
                R.color.color_ecebeb, R.dimen.divider, 1));
        adapter = new PostListAdapter(postList);
        adapter.setEmptyView(new JiaLoadingView(getContext()));
        adapter.setLoadMoreView(new JiaLoadMoreView());
        adapter.setHeaderAndEmpty(true);
        // Load-more starts off so the footer cannot request pages before the first page arrives;
        // handlePostList turns it on.
        adapter.setEnableLoadMore(false);
        // Load-more is requested when five items remain before the end of the list.
        adapter.setPreLoadNumber(5);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
                if (adapter.getItem(position) != null) {
                    final PostItemBean item = (PostItemBean) adapter.getItem(position);
                    // Display type 10 marks the inserted hot-activity card, which has no post to
                    // open.
                    if (item.getDisplayType() != 10) {
                        openPostDetail(item.getId());
                    }
                    // Item types 1 to 4 are marked read once; after 1.5 seconds the row's
                    // description view is set selected to show it.
                    if (item.getItemType() > 0 && item.getItemType() < 5) {
                        if (!item.isHasRead()) {
                            item.setHasRead(true);
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    View rowDes = adapter.getViewByPosition(recyclerView,
                                            position + adapter.getHeaderLayoutCount(),
                                            R.id.row_des);
                                    if (rowDes != null) {
                                        rowDes.setSelected(item.isHasRead());
                                    }
                                    recyclerView.removeCallbacks(this);
                                }
                            }, 1500);
                        }
                    }
                }
            }


            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                final PostItemBean postBean = (PostItemBean) adapter.getItem(position);
                if (postBean != null) {
                    switch (view.getId()) {
                        case R.id.portrait:
                            startActivity(InfoUserActivity.newIntent(getActivity(), postBean.getUserId()));
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The +1 turns the last visible index into a row count; for example, index 5 gives
                // 6, which is past 5 and shows the button.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition() + 1;
                if (!showingFeatured) {
                    if (mBackTopBtn.getVisibility() == View.GONE && lastVisibleItemPosition > 5) {
                        mBackTopBtn.setVisibility(View.VISIBLE);
                    } else if (mBackTopBtn.getVisibility() == View.VISIBLE && lastVisibleItemPosition <= 5) {
                        mBackTopBtn.setVisibility(View.GONE);
                    }
                }
            }

        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments sortBy stays 0.
            sortBy = bundle.getInt("intent.extra.FORUM_SORT_BY");
        }

        presenter = new QuanziPresenter(this);
        // The presenter must exist before this first load.
        uploadImages();

        tracker.trackButtonClick("new_note_tuijian");
    }

    /**
     * Fetches the page at pageIndex through the presenter, creating the shared callback on first
     * use.
     */
    private void uploadImages() {
        if (callback == null) {
            callback = new CommonModel.Callback2<PostListEntity, Error>() {
                @Override
                public void onSuccess(PostListEntity postListEntity) {
                    handlePostList(postListEntity);
                }

                @Override
                public void onError(Error error) {
                    handleError(error);
                }

                public void handlePostList(PostListEntity postListEntity) {
                    if (postListEntity.getRecords() != null && !postListEntity.getRecords().isEmpty()) {
                        // On the first page the list is rebuilt rather than appended to.
                        if (pageIndex == 0) {
                            if (listener != null) {
                                listener.onRefresh();
                            }
                            adapter.setEnableLoadMore(true);
                            postList.clear();
                            postList.addAll(postListEntity.getRecords());
                            // A hot activity card goes after the fifth post
                            if (postListEntity.getRecords().size() >= 5) {
                                if (postListEntity.getHotActivity() != null && !postListEntity.getHotActivity().isEmpty()) {
                                    PostItemBean bean = new PostItemBean();
                                    bean.setDisplayType(10);
                                    bean.setHotActivity(postListEntity.getHotActivity());
                                    // The card is inserted only when at least five posts arrived,
                                    // so index 5 is always in range; ten posts, for example, put
                                    // the card at position 5 in a list of eleven entries.
                                    postList.add(5, bean);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            adapter.setEnableLoadMore(true);
                            // Returns the reloaded feed to its top.
                            recyclerView.smoothScrollToPosition(0);
                        } else {
                            adapter.loadMoreComplete();
                            adapter.addData(postListEntity.getRecords());
                        }
                        // The index advances only after a non-empty page, so an empty or failed
                        // result leaves it unchanged.
                        pageIndex++;
                    } else {
                        // An empty page ends load-more, including on the first page.
                        adapter.loadMoreEnd();
                    }
                }

                public void handleError(Error error) {
                    // The spinner is cleared, and a failed first load replaces the loading view;
                    // pageIndex stays the same, so the next load-more retries the same page.
                    if (pageIndex == 0 && postList.isEmpty() && getContext() != null) {
                        adapter.setEmptyView(new View(getContext()));
                    }
                    adapter.loadMoreComplete();
                }
            };
        }
        ((QuanziPresenter) presenter).getPostList(callback);
    }

    private void openPostDetail(String id) {
        startActivity(PostDetailActivity.createIntent(getContext(), id));
    }

    @Override
    public void onLoadMoreRequested() {
        uploadImages();
    }

    @Override
    public HashMap<String, Object> getUnreadParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("entity_type", 13);
        return params;
    }

    @Override
    protected rx.Subscription createSubscription() {
        // Events are handled on the main thread because the handlers touch views and adapter data.
        return RxBus.getInstance().toObservable().
                observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).
                doOnNext(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event instanceof PosterSendEvent) {
                            PosterSendEvent e = (PosterSendEvent) event;
                            // Post events reach only the sortBy 0 feed.
                            if (sortBy == 0) {
                                onPostEvent(e);
                            }
                        } else if (event instanceof CityEvent) {
                            CityEvent e = (CityEvent) event;
                            if (e != null && e.getCity() != null) {
                                // pageIndex is 0 only before any page has loaded or after
                                // showPosting, so a city change reloads only then.
                                if (pageIndex == 0) {
                                    uploadImages();
                                }
                            }
                        }
                    }
                }).subscribe();
    }

    @Override
    public int getPostType() {
        // sortBy 1 gives -1; otherwise the result is 4 while showingFeatured and 1 when it is not.
        return sortBy == 1 ? -1 : showingFeatured ? 4 : 1;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onPostStarted(PosterSendEvent event) {
        super.onPostStarted(event);
        // After the base handling, the list jumps to the top so the new post is in view.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * The first row, at layout position 0, gets no offset, so the divider spacing starts with the
     * second row.
     */
    public static class SpacingItemDecoration extends LinearItemDecoration {
        public SpacingItemDecoration(Resources resource, int colorResId, int sizeResId, int orientation) {
            super(resource, colorResId, sizeResId, orientation);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildLayoutPosition(view) > 0) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        }
    }

}
