/*
 * Lists one comment and its replies: the entity at position 0 is treated as the parent and each
 * later one as a reply to it. onBindItemViewHolder passes every row its entity plus the position-0
 * entity. ItemViewHolder.bindItem runs the base binding, restyles the row by position, then writes
 * the content. That content becomes a clickable reply line when a reply targets someone other than
 * the parent's author.
 */
package com.selsavex.zixun.ui.article;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsavex.zixun.R;
import com.selsavex.zixun.model.CommentItemEntity;
import com.selsavex.zixun.ui.base.adapter.PagingAdapter;
import com.selsavex.zixun.util.CommonUtils;

public class CommentAdapter extends BaseCommentAdapter {
    public CommentAdapter(Context context, PagingAdapter.LoadCallback callback) {
        super(context, callback);
    }

    public static class ItemViewHolder extends BaseCommentAdapter.CommentViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
            // No line limit, so the full text always shows; bindCommentUser hides the expand
            // toggle to match.
            contentView.setMaxLines(Integer.MAX_VALUE);
        }

        @Override
        protected void updateHeaderLabel(BaseCommentAdapter.CommentViewHolder holder, int position, int headPosition) {
            // Hidden for every row.
            holder.headerView.setVisibility(View.GONE);
        }

        @Override
        protected void bindReplyInfo(final BaseCommentAdapter.CommentViewHolder holder, CommentItemEntity entity, int position) {
            // Row 0 shows only the time. Later rows join the time with a second label through
            // format_middle_point: the delete string for the user's own replies and the reply
            // string for others.
            if (entity.isSelf()) {
                timeView.setText(position == 0 ? entity.getFormatTime() :
                        itemView.getContext().getString(R.string.format_middle_point, entity.getFormatTime(),
                                itemView.getContext().getString(R.string.delete)));
            } else {
                timeView.setText(position == 0 ? entity.getFormatTime() :
                        itemView.getContext().getString(R.string.format_middle_point, entity.getFormatTime(),
                                itemView.getContext().getString(R.string.reply)));
            }
        }

        /**
         * Left empty: bindItem writes the content through bindCommentUser after super.bind.
         */
        @Override
        protected void bindContent(CommentItemEntity entity) {

        }

        @Override
        protected void bindSelfFlag(CommentItemEntity entity) {
            // Always hidden; for own replies the delete label appears in the time text instead.
            deleteView.setVisibility(View.GONE);
        }

        private void bindCommentUser(final CommentItemEntity item, final Context context, CommentItemEntity header) {
            // Plain content when the target name or id is empty, or the target is the parent's
            // author; otherwise the reply prefix and name are added.
            if (TextUtils.isEmpty(item.getCommentUserName()) ||
                    TextUtils.isEmpty(item.getCommentUserId()) || item.getCommentUserId().equals(header.getUserId())) {
                contentView.setText(item.getContent());
            } else {
                SpannableStringBuilder builder = buildReplyText(item, context);
                contentView.setText(builder);
            }
            expandView.setVisibility(View.GONE);
        }

        /**
         * Does nothing unless the context is a BaseCommentAcitivity.
         */
        private void openReply(Context context, String userId, String userLink) {
            if (context instanceof BaseCommentAcitivity) {
                ((BaseCommentAcitivity) context).openUserPage(context, userId, userLink);
            }
        }

        /**
         * Joins three styled pieces: the reply label, " name: ", and the content. For a target
         * named abc the middle is " abc: ", six characters, and only those six carry the click
         * span.
         */
        private SpannableStringBuilder buildReplyText(final CommentItemEntity item, final Context context) {
            SpannableStringBuilder prefix = CommonUtils.buildAppearanceText(context, context.getString(R.string.reply), R.style.s14_c333);
            String username = String.format(" %s: ", item.getCommentUserName());
            SpannableStringBuilder middle = CommonUtils.buildAppearanceText(context, username, R.style.s14_4065);
            middle.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openReply(context, item.getCommentUserId(), item.getCommentUserLink());
                }

                // Replaces the default drawing without calling super, so no link color or
                // underline is applied and the name keeps its s14_4065 style.
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, 0, username.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder suffix = CommonUtils.buildAppearanceText(context, item.getContent(), R.style.s14_c333);
            prefix.append(middle).append(suffix);
            return prefix;
        }

        void bindItem(BaseCommentAdapter.CommentViewHolder holder, int position, CommentItemEntity entity,
                      int viewType, CommentItemEntity comment) {
            // Base binding runs first, so the position-specific styling and content text below
            // override it.
            super.bind(holder, position, entity, viewType);
            // The parent row gets a white background, the follow state on its container and
            // attention button, and no like view. Replies get the gray bordered background and
            // hide both.
            if (position == 0) {
                itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.color_white));
                holder.containerView.setSelected(entity.isHasAttention());
                holder.attentionView.setVisibility(View.VISIBLE);
                holder.attentionView.setText(itemView.getContext().getString(entity.isHasAttention() ?
                        R.string.has_attention : R.string.to_attention));
                holder.likeView.setVisibility(View.GONE);
            } else {
                itemView.setBackgroundDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.gray_bottom_gray_border));
                holder.attentionView.setVisibility(View.GONE);
                holder.likeView.setVisibility(View.GONE);
            }
            bindCommentUser(entity, itemView.getContext(), comment);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                .adapter_comment_item, parent, false));
    }

    @Override
    public int getItemViewTypeOf(int position) {
        return 0;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // data.get(0) is read for every row, so the parent must already sit at index 0.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bindItem((ItemViewHolder) holder, position, data.get(position), 0, data.get(0));
        }
    }
}
