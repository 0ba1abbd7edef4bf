/*
 * Shows one page of comments for a post, using list handling inherited from BasePostPageFragment.
 * When a page's records arrive it replaces the shown comments and marks the last one. It then
 * either scrolls to the bottom or, once, scrolls to the comment whose id equals extraTag when that
 * comment's floor falls on this page. Deleting a comment lowers the post's comment count, and
 * replying inserts the new comment at the top.
 */
package com.selsavex.zixun.ui.post.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.selsavex.zixun.R;
import com.selsavex.zixun.model.ArticleDetailEntity;
import com.selsavex.zixun.model.CommentItemEntity;
import com.selsavex.zixun.model.post.PostItemBean;
import com.selsavex.zixun.ui.post.fragment.base.BasePostPageFragment;
import com.selsavex.zixun.widget.JiaLoadingView;

public class PostCommentPageFragment extends BasePostPageFragment {

    /**
     * The post, aim and order are set on the instance; only the page index and size go into the
     * arguments.
     */
    public static PostCommentPageFragment newInstance(PostItemBean post, String aim, String orderBy, int pageIndex, int pageSize) {
        PostCommentPageFragment postPageFragment = new PostCommentPageFragment();
        postPageFragment.setPostItem(post);
        postPageFragment.setExtraTag(aim);
        postPageFragment.setOrderBy(orderBy);
        Bundle bundle = new Bundle();
        bundle.putInt("extra_page_index", pageIndex);
        bundle.putInt("extra_page_size", pageSize);
        postPageFragment.setArguments(bundle);
        return postPageFragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The loading view stands in while the adapter has no rows.
        adapter.setEmptyView(new JiaLoadingView(getContext()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post_comment_page;
    }

    @Override
    protected void onCommentDeleted(CommentItemEntity commentItem) {
        postItem.setCommentCount(postItem.getCommentCount() - 1);
        listener.onCommentCountChanged();
    }

    @Override
    protected void showArticleDetail(ArticleDetailEntity data) {
        // Null or empty records leave the current rows untouched.
        if (data.getRecords() == null || data.getRecords().isEmpty()) {
            return;
        }
        commentList.clear();
        adapter.addData(data.getRecords());
        // Reading the last element right after addData requires commentList to be the list the
        // adapter appends to.
        commentList.get(commentList.size() - 1).setIsLast(true);
        if (autoScrolled) {
            scrollToBottom();
        } else {
            if (!TextUtils.isEmpty(extraTag)) {
                int locatedFloor = postItem.getLocatedFloor();
                // Ceiling of floor/10, the 1-based page of that floor at 10 floors a page: floor
                // 20 gives page 2, floor 21 gives page 3; pageIndex is 0-based, hence the + 1.
                int locatedPage = locatedFloor % 10 == 0 ? locatedFloor / 10 : (locatedFloor / 10 + 1);
                if (locatedPage == pageIndex + 1) {
                    for (CommentItemEntity item : commentList) {
                        if (extraTag.equals(item.getId())) {
                            int index = commentList.indexOf(item);
                            scrollToPosition(index);
                            break;
                        }
                    }
                }
                // Cleared so later loads do not jump again; getPostType then returns an empty
                // string.
                extraTag = "";
            }
        }

    }

    @Override
    public void onCommentReply(CommentItemEntity entity) {
        if (adapter != null) {
            showLoadEnd();
            // The reply goes in at position 0 and the list scrolls there so it is visible.
            adapter.addData(0, entity);
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public String getPostType() {
        return extraTag;
    }

}
