/*
 * Shows the comment list of one entity, with the hot comments of the first page placed ahead of
 * the paged regular comments. loadComment parses the target from openParams, creates the adapter
 * and requests page 0. Each response goes through appendComments, which grows commentList, decides
 * whether more pages exist and advances pageIndex. The adapter's source type holds the number of
 * hot rows and is the offset between the two sections, both in the paging test and for where a
 * newly posted comment is inserted.
 */
package com.selsavex.zixun.ui.article;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.ArticleDetailEntity;
import com.selsavex.zixun.model.CommentItemEntity;
import com.selsavex.zixun.model.article.CommentDetailOpenParams;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.adapter.PagingAdapter;
import com.selsavex.zixun.util.CommonUtils;

import java.util.HashMap;

/**
 * 文章评论列表页：热门评论在前，全部评论在后。
 * open_params_key 里是 CommentDetailOpenParams 的 JSON（id、targetType）。
 */
public class ArticleCommentActivity extends BaseCommentAcitivity {

    private ArticleCommentAdapter adapter;

    public static Intent createIntent(Context context, String id, String type) {
        Intent intent = new Intent(context, ArticleCommentActivity.class);
        intent.putExtra("open_params_key", CommentDetailActivity.buildOpenParams(id, type, null));
        return intent;
    }

    @Override
    protected void loadComment() {
        // The base call must run first: it resets pageIndex, hasMoreData and commentList, so a
        // reload starts from page 0 with an empty list.
        super.loadComment();
        CommentDetailOpenParams params = CommonUtils.fromJson(openParams, CommentDetailOpenParams.class);
        // Missing or unparsable params close the page, since no request can be built without
        // targetId and targetType.
        if (params == null) {
            finish();
            return;
        }
        targetId = params.getId();
        targetType = params.getTargetType();

        adapter = new ArticleCommentAdapter(this, this);
        adapter.setData(commentList);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.image_view3).setVisibility(View.GONE);
        showLoading();
        loadMoreReplies();
    }

    @Override
    public void loadMoreReplies() {
        // Drops a call while a request is in flight, so the same page is never fetched twice at
        // once.
        if (loading) {
            return;
        }
        if (pageIndex != 0) {
            adapter.showLoadMore();
        }
        loading = true;
        presenter2.loadArticleContent(buildListParams(), new CommonModel.Callback2<ArticleDetailEntity, Error>() {
            @Override
            public void onSuccess(ArticleDetailEntity result) {
                // loading is cleared in both callbacks; if either path left it set, isLoadEnabled
                // would stay false and paging would stop.
                loading = false;
                adapter.hideLoadMore();
                appendComments(result);
            }

            @Override
            public void onError(Error error) {
                loading = false;
                adapter.hideLoadMore();
                // On failure nothing is appended and pageIndex is unchanged, so the next load
                // requests the same page; the empty view is enabled so an empty list can show it.
                adapter.setEmptyEnabled(true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    void appendComments(ArticleDetailEntity data) {
        // 第一页带热门评论，放在列表最前
        if (pageIndex == 0 && data.getHotList() != null) {
            commentList.addAll(data.getHotList());
            // Records the number of hot rows; on later pages the value set here is kept.
            adapter.setSourceType(data.getHotList().size());
        }
        if (data.getRecords() != null) {
            commentList.addAll(data.getRecords());
        }
        commentCount = data.getTotalRecords();
        setTitle2(getString(R.string.all_comments));
        // Hot rows are subtracted so only regular comments are compared with getTotalRecords.
        // Example: 3 hot and 10 records on page 0 with a total of 25 gives 13 - 3 = 10 < 25, so
        // pageIndex becomes 1; after a third page of 5, 28 - 3 = 25 is not below 25 and paging
        // ends with pageIndex left at 2.
        hasMoreData = commentList.size() - adapter.getSourceType() < data.getTotalRecords();
        if (hasMoreData) {
            pageIndex++;
        }
        adapter.setEmptyEnabled(true);
        adapter.notifyDataSetChanged();
    }

    HashMap<String, Object> buildListParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("entity_type", targetType);
        map.put("entity_id", targetId);
        map.put("page_index", pageIndex);
        map.put("page_size", 10);
        return map;
    }

    public void onCommentClick(CommentItemEntity comment, int position) {
        replyComment((String) null, comment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.heade_left_img:
                finish();
                break;
            //底部写评论
            case R.id.text_view2:
                replyComment(null, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCommentResult(CommentItemEntity comment, boolean success, boolean isReply) {
        if (success && comment != null) {
            // 回复记在被回复的评论下；新评论放在热门评论之后、全部评论的最前
            if (isReply) {
                onItemAction(2, comment);
            } else {
                // Index getSourceType is the first regular row; with 3 hot comments the new
                // comment lands at position 3. The comment count changes only here, not for
                // replies.
                commentList.add(adapter.getSourceType(), comment);
                updateCommentCount(1);
            }
            onDataChanged();
            ToastUtils.show(getString(R.string.send_success),
                    android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.ic_send_sucess));
        } else {
            ToastUtils.show(R.string.comment_fail);
        }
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
        // 回复：被回复的评论回复数加一
        if (action != 2) {
            return;
        }
        // Matches on getCommentId of the reply, so the parent row is found; a comment present in
        // both the hot and the regular section gets the increment in both rows.
        for (CommentItemEntity item : commentList) {
            if (item.getId().equals(targetComment.getCommentId())) {
                item.setReplyCount(item.getReplyCount() + 1);
            }
        }
    }

    @Override
    public String getPageName() {
        return "ArticleCommentPage";
    }
}
