/*
 * Shows one comment with its replies. It opens from a JSON parameter string carried in the intent
 * and loads the main comment into position 0 of commentList. Replies are then paged in after it,
 * 10 per request. Changes to support and replies are written into one reused result intent through
 * setResult, so the opening page can update its counts. A reply sent from here is inserted at
 * index 1, right below the main comment. Follow taps call the presenter and flip the entity's
 * attention flag only on success.
 */
package com.selsavex.zixun.ui.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.fragment.CommentDialogFragment;
import com.selsavex.zixun.model.CommentItemEntity;
import com.selsavex.zixun.model.ReplyCommentEntity;
import com.selsavex.zixun.model.article.CommentDetailOpenParams;
import com.selsavex.zixun.model.task_center.CoinEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.article.mvp.CommentPresenter;
import com.selsavex.zixun.ui.base.adapter.PagingAdapter;
import com.selsavex.zixun.util.CommonUtils;

import java.util.HashMap;

/**
 * 评论详情页。
 * 点赞、回复列表变化后把结果回传给父页面。
 */
public class CommentDetailActivity extends BaseCommentAcitivity {

    private CommentAdapter adapter;

    private String commentId;
    private CommentItemEntity comment;
    private Intent intent;

    /**
     * The parameter string is stored under "open_params_key"; loadComment reads it back as
     * CommentDetailOpenParams.
     */
    public static Intent createIntent(Context context, String params) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("open_params_key", params);
        return intent;
    }

    /**
     * Packs the id, target type and comment id into JSON with CommonUtils.toJson.
     */
    public static String buildOpenParams(String id, String type, String commentId) {
        CommentDetailOpenParams params = new CommentDetailOpenParams();
        params.setId(id);
        params.setTargetType(type);
        params.setCommentId(commentId);
        return CommonUtils.toJson(params);
    }

    public static Intent createIntentFor(Context context, String id, String type, String commentId) {
        return createIntent(context, buildOpenParams(id, type, commentId));
    }

    @Override
    protected CommentDialogFragment createReplyFragment(CommentItemEntity replyItem) {
        // After the base setup, the fragment is pointed at the page's main comment and given the
        // target type.
        CommentDialogFragment fragment = super.createReplyFragment(replyItem);
        fragment.setReplyComment(comment);
        fragment.setEntityType(targetType);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.heade_left_img:
                finish();
                break;
            //底部写评论“点赞”
            case R.id.image_view3:
                // Needs the main comment to have loaded; the support is applied at position 0.
                if (comment != null)
                    supportComment(comment, 0);
                break;
            //底部写评论
            case R.id.text_view2:
                replyComment(null, comment);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDataChanged() {
        //评论回复列表发生变化，更新父页。
        setReplyResult();
    }

    /**
     * Reuses the same intent, so support and reply extras travel together in the final result.
     */
    void setSupportResult(CommentItemEntity item) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra("return_support_count", item.getSupportCount());
        intent.putExtra("return_support_state", 1);
        setResult(Activity.RESULT_OK, intent);
    }

    void setReplyResult() {
        if (adapter != null) {
            if (intent == null) {
                intent = new Intent();
            }
            // Subtracts one for the main comment at position 0.
            intent.putExtra("return_reply_count", adapter.getItemCount() - 1);
            intent.putExtra("return_reply_state", 1);
            setResult(Activity.RESULT_OK, intent);
        }
    }

    @Override
    public void onCommentResult(CommentItemEntity replyCommentEntity, boolean error, boolean replyReply) {
        //发送失败
        if (!error) {
            return;
        }

        //发送失败，未知错误
        if (replyCommentEntity == null) {
            return;
        }

        //发送失败，有错误提示
        if (!replyCommentEntity.isSuccess()) {
            ToastUtils.show(replyCommentEntity.getMessage(),
                    ContextCompat.getDrawable(getContext(), R.drawable.ic_verify_code_error));
            return;
        }

        //发送成功
        if (adapter != null) {
            // Index 1 places the new reply directly under the main comment at position 0.
            commentList.add(1, replyCommentEntity);
            adapter.notifyDataSetChanged();
            ToastUtils.show(getString(R.string.send_success),
                    ContextCompat.getDrawable(getContext(), R.drawable.ic_send_sucess));
            //评论数相关
            updateCommentCount(1);
            //更新父页面评论数
            setReplyResult();
        }
    }

    @Override
    protected void hideContent() {
        super.hideContent();
        headerView.setVisibility(View.GONE);
        // INVISIBLE keeps the bottom bar's space; handleCommentLoaded makes it visible again.
        findViewById(R.id.linear_layout3).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void loadComment() {
        super.loadComment();
        //参数校验
        CommentDetailOpenParams params = CommonUtils.fromJson(openParams, CommentDetailOpenParams.class);
        // If the parameters cannot be parsed, the page closes instead of loading.
        if (params == null) {
            finish();
            return;
        }
        targetId = params.getId();
        targetType = params.getTargetType();
        commentId = params.getCommentId();

        //适配器
        adapter = new CommentAdapter(this, this);
        // The adapter shares commentList with this activity, so later list edits followed by a
        // notify show up in the list.
        adapter.setData(commentList);
        recyclerView.setAdapter(adapter);

        showProgress();
        //主评论
        ((CommentPresenter) presenter2).loadCommentPage(buildCommentParams(), new CommonModel.Callback2() {
            @Override
            public void onSuccess(Object o) {
                handleCommentLoaded((CommentItemEntity) o);
            }

            @Override
            public void onError(Object o) {
                handleError((Error) o);
            }

            void handleCommentLoaded(CommentItemEntity item) {
                comment = item;
                //重置数据
                commentList.clear();
                // The list is reset to just the main comment, so replies appended later follow it.
                commentList.add(item);
                //更新适配器
                adapter.notifyDataSetChanged();
                //底部回复“点赞”文字显示
                findViewById(R.id.linear_layout3).setVisibility(View.VISIBLE);
            }

            // A failed load leaves the page as it is.
            void handleError(Error error) {
                //加载失败时不做处理
            }
        });
    }

    @Override
    public String getPageName() {
        return "CommentDetailPage";
    }

    private HashMap buildCommentParams() {
        HashMap map = new HashMap();
        map.put("comment_id", commentId);
        return map;
    }

    @Override
    public void loadMoreReplies() {
        // The loading flag prevents overlapping requests; both callbacks clear it.
        if (loading) {
            return;
        }

        //非第一页时显示加载更多
        if (pageIndex != 0) {
            adapter.showLoadMore();
        }

        loading = true;
        ((CommentPresenter) presenter2).loadReplies(buildReplyParams(),
                new CommonModel.Callback2() {

                    @Override
                    public void onSuccess(Object o) {
                        handleReplies((ReplyCommentEntity) o);
                    }

                    @Override
                    public void onError(Object o) {
                        handleError((Error) o);
                    }

                    void handleReplies(ReplyCommentEntity replyDataEntity) {
                        loading = false;
                        adapter.hideLoadMore();
                        appendReplies(replyDataEntity);
                    }

                    void handleError(Error error) {
                        loading = false;
                        adapter.hideLoadMore();
                    }
                });
    }

    void appendReplies(ReplyCommentEntity data) {
        // Null or empty pages add nothing, but hasMoreData is still recomputed.
        if (data.getRecords() != null && data.getRecords().size() > 0) {
            commentList.addAll(data.getRecords());
        }

        // The main comment is excluded from the count. Example: with 25 total, after one page of
        // 10 the list holds 11, so 10 < 25 and pageIndex advances; once the list reaches 26, 25 <
        // 25 is false and paging stops.
        hasMoreData = commentList.size() - 1 < data.getTotalRecords();
        if (hasMoreData) {
            pageIndex++;
        }
        adapter.notifyDataSetChanged();
    }

    HashMap buildReplyParams() {
        HashMap map = new HashMap();
        map.put("comment_id", commentId);
        map.put("page_index", pageIndex);
        // Each request asks for a fixed page of 10 replies.
        map.put("page_size", 10);
        return map;
    }

    @Override
    public boolean hasMore() {
        return hasMoreData;
    }

    @Override
    protected PagingAdapter<CommentItemEntity> getAdapter() {
        return adapter;
    }

    @Override
    protected void onItemAction(int action, CommentItemEntity targetComment) {
        // Only action 0 is handled; it records the new support count in the result.
        switch (action) {
            case 0:
                setSupportResult(targetComment);
                break;
        }
    }

    public void toggleAttention(final CommentItemEntity entity, final int position) {
        // If already following, this calls loadCoinRewards and clears the flag; otherwise it calls
        // loadCoinHistory and sets it. Errors leave the flag unchanged.
        if (entity.isHasAttention()) {
            ((CommentPresenter) presenter2).loadCoinRewards(buildAttentionParams(entity),
                    new CommonModel.Callback2() {

                        @Override
                        public void onSuccess(Object o) {
                            handleToggleResult((CoinEntity) o);
                        }

                        @Override
                        public void onError(Object o) {
                            handleError((Error) o);
                        }

                        void handleToggleResult(CoinEntity coinEntity) {
                            entity.setHasAttention(false);
                            adapter.notifyItemChanged(position);
                        }

                        void handleError(Error error) {
                        }
                    });
        } else {
            ((CommentPresenter) presenter2).loadCoinHistory(buildAttentionParams(entity),
                    new CommonModel.Callback2() {

                        @Override
                        public void onSuccess(Object o) {
                            handleToggleResult((CoinEntity) o);
                        }

                        @Override
                        public void onError(Object o) {
                            handleError((Error) o);
                        }

                        void handleToggleResult(CoinEntity coinEntity) {
                            entity.setHasAttention(true);
                            adapter.notifyItemChanged(position);
                        }

                        void handleError(Error error) {
                        }
                    });
        }
    }

    HashMap buildAttentionParams(CommentItemEntity entity) {
        HashMap map = new HashMap();
        // The request carries the comment author's user id and a fixed type of 0.
        map.put("attention_id", entity.getUserId());
        map.put("type", 0);
        return map;
    }
}
