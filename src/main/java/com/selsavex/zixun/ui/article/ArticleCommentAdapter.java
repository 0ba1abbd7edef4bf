/*
 * Backs an article's comment list and adds one placeholder row when there is nothing to show. The
 * row appears only when the paged data is empty and setEmptyEnabled(true) has been called. In that
 * case getItemCount reports one more than the base count, getItemViewTypeOf gives position 0 type
 * 3, and onCreateItemViewHolder inflates the placeholder layout for that type. Every other row is
 * a comment row bound with the current sourceType. Tapping the placeholder asks the hosting
 * ArticleCommentActivity to start a reply that has no target comment.
 */
package com.selsavex.zixun.ui.article;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsavex.zixun.R;
import com.selsavex.zixun.model.CommentItemEntity;
import com.selsavex.zixun.ui.base.adapter.PagingAdapter;

public class ArticleCommentAdapter extends BaseCommentAdapter {

    private boolean emptyEnabled = false;
    private int sourceType;

    public ArticleCommentAdapter(Context context, PagingAdapter.LoadCallback callback) {
        super(context, callback);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            //空视图
            case 3:
                return new EmptyViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_empty_view, parent, false));
            //评论
            default:
                return new CommentViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_comment_item, parent, false));
        }
    }

    @Override
    public int getItemViewTypeOf(int position) {
        // Example: with no data and the empty state enabled, the count is 1 and position 0 gets
        // type 3; in every other case the row gets type 2.
        return position == 0 && isEmptyShown() ? 3 : 2;
    }

    boolean isEmptyShown() {
        // Calls super.getItemCount rather than the overridden one, so the placeholder row is not
        // counted and the two methods do not call each other endlessly.
        return super.getItemCount() == 0 && emptyEnabled;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type check skips the placeholder holder, which has no entry in data to bind.
        if (holder instanceof CommentViewHolder) {
            ((CommentViewHolder) holder).bind((CommentViewHolder) holder, position, data.get(position), getSourceType());
        }
    }

    @Override
    public int getItemCount() {
        return isEmptyShown() ? super.getItemCount() + 1 : super.getItemCount();
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setEmptyEnabled(boolean emptyEnabled) {
        this.emptyEnabled = emptyEnabled;
    }

    static class EmptyViewHolder extends BaseCommentViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only acts when the view's context is an ArticleCommentActivity; in any other
                    // host the tap does nothing.
                    if (v.getContext() instanceof ArticleCommentActivity) {
                        ArticleCommentActivity activity = ((ArticleCommentActivity) v.getContext());
                        activity.replyComment((String) null, (CommentItemEntity) null);
                    }
                }
            });
        }
    }
}
