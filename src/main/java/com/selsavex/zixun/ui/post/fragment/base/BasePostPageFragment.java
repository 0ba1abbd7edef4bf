/*
 * Shows one page of a post's comment list inside the host's vertical pager, leaving the rendering
 * of the article detail to a subclass. onAttach reads the page size and index from the arguments
 * and takes the host activity as the PostOperationListener. onCreateView restores those values
 * from saved state, and initViews builds the comment adapter. initData then creates the presenter
 * and requests the detail only when the post has comments. A like or delete tap records
 * selectedPosition, and when logged out also sets pendingAction; the RxBus subscription replays
 * that action after a login FlagEvent, while a TextEvent changes the sort order and reloads.
 */
package com.selsavex.zixun.ui.post.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.core.RxBus;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.FlagEvent;
import com.selsavex.zixun.event.TextEvent;
import com.selsavex.zixun.model.ArticleDetailEntity;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.CommentItemEntity;
import com.selsavex.zixun.model.post.PostItemBean;
import com.selsavex.zixun.model.task_center.CoinEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseFragment2;
import com.selsavex.zixun.ui.base.adapter.BaseCommentListAdapter;
import com.selsavex.zixun.ui.post.presenter.PostActionPresenter;
import com.selsavex.zixun.ui.post.presenter.PostDetailContract;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;
import com.selsavex.zixun.widget.viewpager.JiaVTPager;
import com.selsavex.zixun.widget.viewpager.listener.VerticalVPOnTouchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Subclasses supply showArticleDetail, onCommentReply and onCommentDeleted, and can override
 * onLoggedIn and handleExtraAction to take part in the post-login replay.
 */
public abstract class BasePostPageFragment extends BaseFragment2<PostActionPresenter> implements PostDetailContract.PostActionView {

    @BindView(R.id.recycler_view) protected RecyclerView mRecyclerView;
    protected BaseQuickAdapter adapter;
    protected List<CommentItemEntity> commentList;

    /**
     * Zero-based index of this page among pageSize pages; only index 0 gets the empty-comments
     * layout and the extra header item counted in scrollToBottom.
     */
    protected int pageIndex;
    protected int pageSize;
    protected PostOperationListener listener;
    // Action to retry after login: 0 like, 7 delete, 8-10 handled by subclasses
    protected int pendingAction = -1;
    protected PostItemBean postItem;
    /**
     * Data position of the last tapped comment, without header offset; the async callbacks and the
     * post-login replay both read it, and it is -1 until a tap.
     */
    protected int selectedPosition = -1;
    protected String postId;


    public BasePostPageFragment() {
    }

    /**
     * Must be set before onAttach or be restored from saved state, because initData and
     * getArticleParams dereference postItem.
     */
    protected void setPostItem(PostItemBean postItem) {
        this.postItem = postItem;
    }

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    protected String extraTag;
    protected boolean refreshRequested;
    /**
     * Sent as order_by; a TextEvent replaces it with the event's text before reloading.
     */
    protected String orderBy = "time_asc";

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public interface PostOperationListener {
        void onRefresh();

        void onLoginRequired();

        JiaVTPager getViewPager();

        void onShare();

        void onStop();

        void onTopReached();

        void onSortChanged();

        void onCommentClick2(CommentItemEntity commentItemEntity);

        void onPageShown();

        void onResume2();

        void onEmptyCommentClick();

        void onScrolledToComments();

        void onScrolledAboveComments();

        void onCommentCountChanged();

        void onImageView3Click();

        void onImageView4Click();

        void onImageView5Click();

        void onCollectChanged();

        void onSupportChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (postItem != null) postId = postItem.getId();
        // Reads from getArguments() without a null check, so the fragment must be created with an
        // arguments bundle; missing keys default to 0.
        pageSize = getArguments().getInt("extra_page_size", 0);
        pageIndex = getArguments().getInt("extra_page_index", 0);
        try {
            // The host context must implement PostOperationListener; otherwise the cast failure is
            // rethrown as a ClassCastException carrying the package name.
            listener = (PostOperationListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.getPackageName() + "must implement PostOptImpl");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("extra_post_bean", postItem);
        outState.putInt("extra_page_size", pageSize);
        outState.putInt("extra_page_index", pageIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The -1 default tells a missing key from a stored value, so a stored 0 still overrides
        // the value read in onAttach.
        if (savedInstanceState != null) {
            if (savedInstanceState.getParcelable("extra_post_bean") != null)
                postItem = savedInstanceState.getParcelable("extra_post_bean");
            if (savedInstanceState.getInt("extra_page_size", -1) != -1)
                pageSize = savedInstanceState.getInt("extra_page_size");
            if (savedInstanceState.getInt("extra_page_index", -1) != -1)
                pageIndex = savedInstanceState.getInt("extra_page_index");
        }
        if (postItem != null) postId = postItem.getId();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews() {




        commentList = new ArrayList<>();
        mRecyclerView.setHasFixedSize(true);
        // With no item animator, notifyItemChanged rebinds a liked row in place without a change
        // animation.
        mRecyclerView.setItemAnimator(null);
        // Touches on the list go to a listener built around the host's vertical pager.
        mRecyclerView.setOnTouchListener(new VerticalVPOnTouchListener(listener.getViewPager()));
        // Assumes the RecyclerView already has a LinearLayoutManager; scrollToPosition and
        // scrollToBottom depend on it.
        layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        adapter = new BaseCommentListAdapter(commentList) {
            @Override
            protected void convertOther(BaseViewHolder helper, CommentItemEntity postItem) {

            }

            @Override
            protected void onMoreClicked(CommentItemEntity commentItemEntity, int position) {
                // Stored before the request so the success callback, or a replay after login, can
                // find the same row.
                selectedPosition = position;
                // The request is still sent; the code only remembers the action so the
                // subscription can repeat it after a login event.
                if (!DataManager.isLogin()) pendingAction = 7;
                deleteComment(commentItemEntity);
            }

            @Override
            protected void onSupportClicked(CommentItemEntity commentItemEntity, int position) {
                selectedPosition = position;
                if (!DataManager.isLogin()) pendingAction = 0;
                toggleSupport(commentItemEntity);
            }

            @Override
            protected void onItemClicked(CommentItemEntity postItem) {
                listener.onCommentClick2(postItem);
            }

        };

        // The loading view stays as the empty view until the first response replaces it;
        // setHeaderAndEmpty(true) lets headers show together with the empty view.
        adapter.setEmptyView(new JiaLoadingView(getContext()));
        adapter.setEnableLoadMore(false);
        adapter.setHeaderAndEmpty(true);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a delayed retry posted by scrollToPosition so it does not run after the fragment
        // is destroyed.
        if (scrollRunnable!=null && mRecyclerView!=null) {
            mRecyclerView.removeCallbacks(scrollRunnable);
        }
    }

    private void deleteComment(final CommentItemEntity commentItemEntity) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("entity_type", 13);
        map.put("entity_id", postId);
        map.put("comment_id", commentItemEntity.getId());
        // Deletion is sent through submitVote with entity_type 13, the same entity type that
        // getArticleParams uses for this post.
        presenter.submitVote(map, new CommonModel.Callback2<BaseEntity, Error>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                ToastUtils.showWithIcon(BasePostPageFragment.this.getString(R.string.delete_success),
                        ContextCompat.getDrawable(getContext(), R.drawable.ic_send_sucess));
                // adapter.remove takes a data position, so no header offset is added here, unlike
                // the notifyItemChanged calls in toggleSupport.
                adapter.remove(selectedPosition);
                onCommentDeleted(commentItemEntity);
            }

            @Override
            public void onError(Error error) {

            }
        });
    }


    private void toggleSupport(final CommentItemEntity commentItemEntity) {
        HashMap map = new HashMap<>();
        map.put("entity_type", 6);
        map.put("entity_id", commentItemEntity.getId());
        map.put("related_id", postId);

        // The current flag picks the request: a supported comment is undone through updatePost and
        // its count drops, for example 4 to 3; otherwise getCoinEntity adds the like and the count
        // rises.
        if (commentItemEntity.isHasSupported()) {
            presenter.updatePost(map, new CommonModel.Callback2<BaseEntity, Error>() {
                @Override
                public void onSuccess(BaseEntity baseEntity) {
                    commentItemEntity.setSupportCount(commentItemEntity.getSupportCount() - 1);
                    commentItemEntity.setHasSupported(false);
                    // Adds the header count because the adapter counts headers; with one header,
                    // data position 2 is adapter position 3.
                    adapter.notifyItemChanged(selectedPosition + adapter.getHeaderLayoutCount());
                }

                @Override
                public void onError(Error error) {

                }
            });
        } else {
            presenter.getCoinEntity(map, new CommonModel.Callback2<CoinEntity, Error>() {
                @Override
                public void onSuccess(CoinEntity coinEntity) {

                    commentItemEntity.setSupportCount(commentItemEntity.getSupportCount() + 1);
                    commentItemEntity.setHasSupported(true);
                    adapter.notifyItemChanged(selectedPosition + adapter.getHeaderLayoutCount());

                    // The coin toast appears only when a positive amount was awarded; the amount
                    // is cast to int for display.
                    if (coinEntity.getCoin() > 0) {
                        ToastUtils.showCoinToast("点赞成功", (int) coinEntity.getCoin());
                    }
                }

                @Override
                public void onError(Error error) {

                }
            });
        }
    }

    @Override
    protected void initData() {
        presenter = new PostActionPresenter(this);
        // A post with zero comments shows the empty layout without making any request.
        if (postItem.getCommentCount() > 0) {
            loadArticleDetail();
        } else {
            showEmptyView();
        }
    }

    private void loadArticleDetail() {
        presenter.getArticleDetail(new CommonModel.Callback2<ArticleDetailEntity, Error>() {
            @Override
            public void onSuccess(final ArticleDetailEntity articleDetailEntity) {
                // showEmptyView runs first so that the loading view is replaced, on the first
                // page, when no comments come back. showLoadEnd may then add the end footer, and
                // the subclass renders the detail last.
                showEmptyView();
                showLoadEnd();
                showArticleDetail(articleDetailEntity);
            }

            @Override
            public void onError(Error error) {
                // On failure the empty slot shows an error view; its retry brings the loading view
                // back and repeats the whole request.
                JiaNetWorkErrorView errorView = new JiaNetWorkErrorView(getContext());
                errorView.setOnRefreshClickListener(new JiaNetWorkErrorView.OnRefreshClickListener() {
                    @Override
                    public void refreshClick() {
                        adapter.setEmptyView(new JiaLoadingView(getContext()));
                        loadArticleDetail();
                    }
                });
                adapter.setEmptyView(errorView);
            }
        });
    }

    protected abstract void showArticleDetail(ArticleDetailEntity articleDetailEntity);

    private void showEmptyView() {
        // Pages after the first keep their current empty view, which is the loading view or an
        // error view.
        if (pageIndex == 0) {
            View emptyView =
                    LayoutInflater.from(getContext())
                            .inflate(R.layout.layout_comment_empty, mRecyclerView, false);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEmptyCommentClick();
                }
            });
            adapter.setEmptyView(emptyView);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)adapter.getEmptyView().getLayoutParams();
            // The 305 dp height is converted to pixels so the empty layout has a fixed size
            // whatever the density.
            layoutParams.height = DensityUtils.dpToPx(305.0F);
            adapter.getEmptyView().setLayoutParams(layoutParams);
        }
    }

    protected void showLoadEnd() {
        // The footer marks the last page, for example pageSize 3 with pageIndex 2. The footer
        // count check stops a second footer when a sort change reloads the page.
        if (pageSize == (pageIndex + 1) && adapter!=null) {
            if (adapter.getFooterLayoutCount()==0) {
                View loadFinishView = LayoutInflater.from(getContext()).inflate(R.layout.layout_load_end, mRecyclerView, false);
                adapter.addFooterView(loadFinishView);
            }
        }
    }

    @Override
    public HashMap getArticleParams() {
        HashMap map = new HashMap();
        // Requests 10 comments for this page; this is unrelated to the pageSize field, which
        // counts pages.
        map.put("page_size", 10);
        map.put("page_index", pageIndex);
        map.put("entity_type", 13);
        map.put("entity_id", getPostId());
        map.put("entity_user_id", postItem.getUserId());
        map.put("order_by", orderBy);
        return map;
    }

    @Override
    public String getPostId() {
        return postId;
    }

    @Override
    public HashMap getVoteParams() {
        // This page supplies no vote, attention, task or coin parameters.
        return null;
    }

    @Override
    public HashMap getAttentionParams() {
        return null;
    }

    @Override
    public HashMap getTaskParams() {
        return null;
    }

    @Override
    protected Subscription createSubscription() {
        // Events are observed on the Android main thread, so the adapter and views can be updated
        // directly in the handler.
        return RxBus.getInstance().toObservable()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Only a FlagEvent whose flag is true counts as a login and triggers the
                        // replay.
                        if (o instanceof FlagEvent && ((FlagEvent) o).isFlag()) {

                            // The subclass hook runs before the interrupted action is replayed.
                            onLoggedIn();

                            // Retry the action that was interrupted by the login
                            if (pendingAction != -1) {
                                switch (pendingAction) {
                                    case 0:
                                        // Reuses selectedPosition from the tap that needed login.
                                        // pendingAction is reset after the retry, so later login
                                        // events do not repeat it.
                                        toggleSupport((CommentItemEntity) adapter.getItem(selectedPosition));
                                        break;
                                    case 7:
                                        deleteComment((CommentItemEntity) adapter.getItem(selectedPosition));
                                        break;
                                    case 8:
                                    case 9:
                                    case 10:
                                        handleExtraAction(pendingAction);
                                        break;
                                }
                                // Cleared after any value, including unmatched ones, so each login
                                // replays an action at most once.
                                pendingAction = -1;
                            }
                        } else if (o instanceof TextEvent) {
                            TextEvent event = (TextEvent) o;
                            orderBy = event.getText();
                            // The flag is left for subclasses to read; this class only reloads
                            // with the new order.
                            refreshRequested = true;
                            loadArticleDetail();
                        }
                    }
                })
                .subscribe();
    }


    /**
     * Empty by default; called on each true FlagEvent before any pending action is replayed.
     */
    protected void onLoggedIn() {

    }

    /**
     * Receives pending actions 8, 9 and 10 after login; does nothing by default.
     */
    protected void handleExtraAction(int pendingAction) {

    }

    /**
     * Uses the visible range to pick a strategy. At or above the first visible row it
     * smooth-scrolls directly. Inside the visible range it scrolls by the child's top so the row
     * aligns with the top edge. Below the range it smooth-scrolls and retries after 500 ms, and by
     * then the row is usually visible and gets aligned.
     */
    protected void scrollToPosition(final int position) {
        if (mRecyclerView == null) return;
        final int first = layoutManager.findFirstVisibleItemPosition();
        final int last = layoutManager.findLastVisibleItemPosition();
        if(position <= first){
            mRecyclerView.smoothScrollToPosition(position);
        }else if(position <= last){
            // Child indices count from the first visible row; with first 5 and position 7, child 2
            // is used.
            int top = mRecyclerView.getChildAt(position - first).getTop();
            mRecyclerView.smoothScrollBy(0 , top);
        }else{
            mRecyclerView.smoothScrollToPosition(position);
            if (scrollRunnable==null) {
                scrollRunnable = new Runnable() {
                    @Override
                    public void run() {
                        scrollToPosition(position);
                    }
                };
            }
            mRecyclerView.postDelayed(scrollRunnable, 500);
        }
    }


    protected boolean autoScrolled;
    protected LinearLayoutManager layoutManager;
    private Runnable scrollRunnable;

    public void scrollToBottom() {
        // Set so subclasses can see that an automatic scroll to the bottom was requested.
        if (!autoScrolled)  autoScrolled = true;

        if (layoutManager != null && !commentList.isEmpty()) {
            // The first page has an extra header item
            int count = pageIndex == 0 ? commentList.size() + 1 : commentList.size();
            // On page 0 with 5 comments, count is 6 and the last item is 5. The scroll happens
            // only if that item is not fully visible.
            if (layoutManager.findLastCompletelyVisibleItemPosition() != count - 1) {
                scrollToPosition(commentList.size() - 1);
            }
        }
    }

    @Override
    public HashMap getCoinParams() {
        return null;
    }


    /**
     * Subclasses handle a reply to the given comment.
     */
    public abstract void onCommentReply(CommentItemEntity commentItemEntity);

    /**
     * Called after a successful delete, once the row has already been removed from the adapter.
     */
    protected abstract void onCommentDeleted(CommentItemEntity commentItemEntity);
}
