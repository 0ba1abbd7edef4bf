/*
 * Holds the shared state and actions of the comment list pages: the list, the paging counters and
 * the target entity live here and are filled by the subclass. initViews creates the presenter and
 * the RecyclerView, then calls the subclass loadComment; paging flows through isLoadEnabled and
 * onLoadMore into loadMoreReplies. Like and delete requests update the local list and then report
 * to onItemAction, so the subclass can adjust other rows. New comments and replies come back
 * through onCommentResult from the dialog built by createReplyFragment.
 */
package com.selsavex.zixun.ui.article;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.fragment.CommentDialogFragment;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.CommentItemEntity;
import com.selsavex.zixun.model.GoldEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.article.mvp.CommentContract;
import com.selsavex.zixun.ui.article.mvp.CommentPresenter;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.base.adapter.PagingAdapter;
import com.selsavex.zixun.ui.router.UrlRouter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 评论列表页基类：文章评论列表、评论详情。
 * 子类在 loadComment 里解析 openParams、建适配器，在 loadMoreReplies 里分页加载。
 */
public abstract class BaseCommentAcitivity extends BaseActivity<CommentPresenter> implements CommentContract.CommentView,
        PagingAdapter.LoadCallback, View.OnClickListener, CommentDialogFragment.CommentCallback {

    /**
     * Same object as presenter, kept in its concrete type for the comment calls.
     */
    protected CommentPresenter presenter2;
    protected View headerView;
    protected RecyclerView recyclerView;
    protected ArrayList<CommentItemEntity> commentList = new ArrayList<>();
    protected String targetId;
    protected String targetType;
    protected int commentCount;
    /**
     * Zero-based page to request next.
     */
    protected int pageIndex;
    /**
     * True while a page request is outstanding; isLoadEnabled returns false meanwhile.
     */
    protected boolean loading;
    protected boolean hasMoreData = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_comment;
    }

    @Override
    protected void initViews() {
        presenter2 = new CommentPresenter(this);
        presenter = presenter2;
        headerView = findViewById(R.id.title_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The layout manager is set before loadComment, which is where the subclass attaches its
        // adapter and starts loading.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadComment();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.heade_left_img).setOnClickListener(this);
        findViewById(R.id.image_view3).setOnClickListener(this);
        findViewById(R.id.text_view2).setOnClickListener(this);
    }

    /**
     * 解析参数并加载第一页，子类先调用 super。
     */
    protected void loadComment() {
        pageIndex = 0;
        hasMoreData = true;
        commentList.clear();
    }

    public abstract void loadMoreReplies();

    public abstract boolean hasMore();

    protected abstract PagingAdapter<CommentItemEntity> getAdapter();

    /**
     * 点赞（action 0）、删除（action 1）、回复（action 2）成功后调用。
     */
    protected abstract void onItemAction(int action, CommentItemEntity targetComment);

    /**
     * 评论列表有变化（删除、回复），刷新列表。
     */
    protected void onDataChanged() {
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public boolean isLoadEnabled() {
        return hasMore() && !loading;
    }

    @Override
    public void onLoadMore() {
        loadMoreReplies();
    }

    protected void hideContent() {
        // INVISIBLE keeps the list's space in the layout while hiding it.
        recyclerView.setVisibility(View.INVISIBLE);
    }

    protected void updateCommentCount(int delta) {
        // No bounds are applied to the result.
        commentCount += delta;
    }

    public void replyComment(String tag, CommentItemEntity replyItem) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(createReplyFragment(replyItem), tag);
        // commitAllowingStateLoss lets the dialog be added after the state has been saved; a null
        // tag is allowed.
        transaction.commitAllowingStateLoss();
    }

    protected CommentDialogFragment createReplyFragment(CommentItemEntity replyItem) {
        CommentDialogFragment fragment = new CommentDialogFragment();
        fragment.setImageEnabled(false);
        fragment.setCommentCallback(this);
        fragment.setEntityId(targetId);
        fragment.setEntityType(targetType);
        // replyItem is passed both as reply target and as reply comment; null leaves the dialog
        // without a reply target.
        fragment.setReplyTarget(replyItem);
        fragment.setReplyComment(replyItem);
        return fragment;
    }

    public void openUserPage(Context context, String userId, String userLink) {
        // userId is not used; navigation relies only on the link.
        UrlRouter.navigate(context, userLink);
    }

    public void supportComment(final CommentItemEntity comment, final int position) {
        // 已点赞的不再提交
        if (comment == null || comment.isHasSupported()) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // Likes are sent with entity type 6 and the comment id, with the page's target as
        // related_id.
        params.put("entity_type", 6);
        params.put("entity_id", comment.getId());
        params.put("related_id", targetId);
        presenter2.loadGoldInfo(params, new CommonModel.Callback2<GoldEntity, Error>() {
            @Override
            public void onSuccess(GoldEntity result) {
                // The row changes only after the request succeeds; position must be this comment's
                // row in the adapter, or another row gets redrawn. Errors leave the comment
                // unchanged.
                comment.setHasSupported(true);
                comment.setSupportCount(comment.getSupportCount() + 1);
                getAdapter().notifyItemChanged(position);
                onItemAction(0, comment);
            }

            @Override
            public void onError(Error error) {
            }
        });
    }

    public void deleteComment(final CommentItemEntity comment) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("entity_type", targetType);
        params.put("entity_id", targetId);
        params.put("comment_id", comment.getId());
        presenter2.loadLikeState(params, new CommonModel.Callback2<BaseEntity, Error>() {
            @Override
            public void onSuccess(BaseEntity result) {
                ToastUtils.show(getString(R.string.delete_success),
                        ContextCompat.getDrawable(getContext(), R.drawable.ic_send_sucess));
                // ArrayList.remove drops the first equal entry only, so a comment shown twice
                // keeps its second row.
                commentList.remove(comment);
                getAdapter().notifyDataSetChanged();
                updateCommentCount(-1);
                // Runs after the count update; onDataChanged then refreshes the list again for
                // subclasses that change other rows.
                onItemAction(1, comment);
                onDataChanged();
                if (commentList.isEmpty()) {
                    hideContent();
                }
            }

            @Override
            public void onError(Error error) {
            }
        });
    }
}
