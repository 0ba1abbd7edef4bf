/*
 * Provides the shared row holder and click handling for comment lists built on the paging adapter.
 * CommentViewHolder looks up its views once and binds a CommentItemEntity into them. Taps on the
 * row, like, delete, follow, name and avatar all go to a single CommentClickListener owned by that
 * holder. Each bind stores the current comment and position in the listener, so a click acts on
 * whatever the holder last showed. The listener switches on the view id and calls into the hosting
 * activity, cast to BaseCommentAcitivity, ArticleCommentActivity or CommentDetailActivity; when
 * the context is none of the expected types, nothing happens.
 */
package com.selsavex.zixun.ui.article;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.CommentItemEntity;
import com.selsavex.zixun.ui.base.adapter.PagingAdapter;

public abstract class BaseCommentAdapter extends PagingAdapter<CommentItemEntity> {
    public BaseCommentAdapter(Context context, PagingAdapter.LoadCallback callback) {
        super(context, callback);
    }

    /**
     * Common parent type, so an adapter can create either comment rows or other row kinds such as
     * the empty placeholder.
     */
    public abstract static class BaseCommentViewHolder extends RecyclerView.ViewHolder {
        public BaseCommentViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class CommentViewHolder extends BaseCommentViewHolder {

        protected TextView headerView;
        protected TextView contentView;

        protected TextView timeView;
        protected TextView userNameView;
        protected JiaSimpleDraweeView avatarView;
        protected TextView deleteView;

        protected View containerView;
        protected TextView likeView;
        protected TextView attentionView;
        protected TextView expandView;
        protected CommentClickListener listener;

        /**
         * Example: with sourceType 3, position 0 is headed hot comments, position 3 is headed all
         * comments, and other rows have no header. With sourceType 0 or less, only position 0 gets
         * a header, reading all comments.
         */
        protected void updateHeaderLabel(CommentViewHolder holder, int position, int sourceType) {
            if (position == 0) {
                holder.headerView.setText(itemView.getContext().getString(sourceType > 0 ? R.string.hot_comments : R.string.all_comments));
                holder.headerView.setVisibility(View.VISIBLE);
            } else if (position == sourceType) {
                holder.headerView.setText(itemView.getContext().getString(R.string.all_comments));
                holder.headerView.setVisibility(View.VISIBLE);
            } else {
                holder.headerView.setVisibility(View.GONE);
            }
        }

        /**
         * Uses this holder's own timeView, not the holder argument. It passes the formatted time
         * and a reply label into format_middle_point. Example: 5 replies gives "5条回复 >", while 0
         * replies gives the plain reply string.
         */
        protected void bindReplyInfo(CommentViewHolder holder, CommentItemEntity entity, int position) {
            timeView.setText(itemView.getContext().getString(R.string.format_middle_point,
                    entity.getFormatTime(),
                    entity.getReplyCount() > 0 ? entity.getReplyCount() + "条回复 >"
                            : itemView.getContext().getString(R.string.reply)));
        }

        protected void bindContent(CommentItemEntity entity) {
            contentView.setText(entity.getContent());
            // The line count is only known after layout, so the check is posted to run later. More
            // than 3 lines shows the expand label.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    if (contentView.getLineCount() > 3) {
                        expandView.setVisibility(View.VISIBLE);
                    } else {
                        expandView.setVisibility(View.GONE);
                    }
                }
            });
        }

        protected void bindSelfFlag(CommentItemEntity entity) {
            // The delete label is shown only on the user's own comments.
            deleteView.setVisibility(entity.isSelf() ? View.VISIBLE : View.GONE);
        }

        void bind(CommentViewHolder holder, int position, CommentItemEntity entity, int sourceType) {
            bindContent(entity);

            //用户头像、名称
            userNameView.setText(entity.getUserName());
            if (TextUtils.isEmpty(entity.getUserPhoto())) {
                // Falls back to a fixed app resource URI when the comment has no user photo.
                avatarView.setImageURI("res:///2131231112");
            } else {
                avatarView.setImageUrl(entity.getUserPhoto(), 100, 100);
            }

            updateHeaderLabel(holder, position, sourceType);

            //删除标签
            bindSelfFlag(entity);

            //点赞
            likeView.setSelected(entity.isHasSupported());
            // A zero count shows empty text instead of "0".
            likeView.setText(entity.getSupportCount() > 0 ? String.valueOf(entity.getSupportCount()) : "");

            //关注
            attentionView.setSelected(entity.isHasAttention());

            //回复信息
            bindReplyInfo(holder, entity, position);

            // Re-pointing the listener on every bind is required, because recycled holders would
            // otherwise act on the comment they showed before.
            listener.setComment(entity);
            listener.setPosition(position);
        }

        public CommentViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.text_view6);
            timeView = (TextView) itemView.findViewById(R.id.text_view8);
            headerView = (TextView) itemView.findViewById(R.id.text_view10);
            userNameView = (TextView) itemView.findViewById(R.id.text_view3);
            avatarView = (JiaSimpleDraweeView) itemView.findViewById(R.id.image_view1);
            deleteView = (TextView) itemView.findViewById(R.id.text_view9);
            containerView = itemView.findViewById(R.id.relative_layout);
            likeView = (TextView) itemView.findViewById(R.id.text_view4);
            // Puts the like drawable on the left of the like text; its selected state follows
            // isHasSupported.
            likeView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(itemView.getContext(), R.drawable.drawable_like), null, null, null);
            attentionView = (TextView) itemView.findViewById(R.id.text_view12);
            expandView = (TextView) itemView.findViewById(R.id.text_view7);

            // One listener serves the row and five child views; onClick tells them apart by view
            // id.
            listener = new CommentClickListener();
            itemView.setOnClickListener(listener);

            deleteView.setOnClickListener(listener);
            likeView.setOnClickListener(listener);
            attentionView.setOnClickListener(listener);
            userNameView.setOnClickListener(listener);
            avatarView.setOnClickListener(listener);
        }
    }

    public static class CommentClickListener implements View.OnClickListener {

        private CommentItemEntity comment;
        private int position;

        @Override
        public void onClick(View v) {
            // Ids that do not match a case, including the row itself, fall to the default reply
            // branch.
            switch (v.getId()) {
                //点赞
                case R.id.text_view4:
                    if (v.getContext() != null && v.getContext() instanceof BaseCommentAcitivity) {
                        BaseCommentAcitivity activity = ((BaseCommentAcitivity) v.getContext());
                        activity.supportComment(comment, position);
                    }
                    break;
                //删除
                case R.id.text_view9:
                    if (v.getContext() != null && v.getContext() instanceof BaseCommentAcitivity) {
                        BaseCommentAcitivity activity = ((BaseCommentAcitivity) v.getContext());
                        activity.deleteComment(comment);
                    }
                    break;
                //关注
                case R.id.text_view12:
                    // Following only works inside CommentDetailActivity.
                    if (v.getContext() instanceof CommentDetailActivity) {
                        CommentDetailActivity activity = ((CommentDetailActivity) v.getContext());
                        activity.toggleAttention(comment, position);
                    }
                    break;
                //用户头像，用户名
                case R.id.image_view1:
                case R.id.text_view3:
                    if (v.getContext() instanceof BaseCommentAcitivity) {
                        BaseCommentAcitivity activity = ((BaseCommentAcitivity) v.getContext());
                        activity.openUserPage(v.getContext(), comment.getCommentUserId(), comment.getUserLink());
                    }
                    break;
                //回复评论
                //回复回复
                default:
                    // In the article list, a row tap goes to onCommentClick with the row's
                    // position.
                    if (v.getContext() != null && v.getContext() instanceof ArticleCommentActivity) {
                        //评论列表回复评论、回复
                        ArticleCommentActivity activity = ((ArticleCommentActivity) v.getContext());
                        activity.onCommentClick(comment, position);
                    } else if (v.getContext() != null && v.getContext() instanceof CommentDetailActivity) {
                        //回复列表回复评论、回复
                        CommentDetailActivity activity = ((CommentDetailActivity) v.getContext());
                        // Position 0 holds the main comment on the detail page, so tapping it does
                        // nothing.
                        if (position == 0) {
                            //主评论不响应点击事件
                        } else {
                            // On the detail page, tapping your own reply deletes it, and tapping
                            // anyone else's starts a reply to it.
                            if (comment.isSelf()) {
                                activity.deleteComment(comment);
                            } else {
                                activity.replyComment((String) null, comment);
                            }
                        }
                    }
                    break;
            }
        }

        public void setComment(CommentItemEntity comment) {
            this.comment = comment;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
