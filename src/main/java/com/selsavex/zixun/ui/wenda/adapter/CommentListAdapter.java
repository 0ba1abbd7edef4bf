/*
 * Renders a reply detail page as one mixed list where each entity's item type picks a layout and a
 * binding path. Type 6 is the reply body with a nested image list, 7 the footer with vote and
 * reward buttons, 1 a comment and 4 a comment title. The footer's buttons share one listener given
 * through setClickListener, while comment actions go through the adapter's item child click
 * listener. Comments collapse to three lines, and a posted measurement decides after layout
 * whether an expand or collapse toggle appears.
 */
package com.selsavex.zixun.ui.wenda.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.CommentItemEntity;
import com.selsavex.zixun.model.ImageEntity;
import com.selsavex.zixun.model.wenda.AllTypesEntity;
import com.selsavex.zixun.model.wenda.ReplyDetailEntity;
import com.selsavex.zixun.ui.ShowLargeImageActivity;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.widget.listener.NoDoubleClickListener;

import java.util.List;

public class CommentListAdapter extends BaseMultiItemQuickAdapter<AllTypesEntity, BaseViewHolder> {
    /**
     * Shared by the footer's support, oppose and reward buttons; it must be set before the footer
     * binds, because binding copies the current value onto the views.
     */
    private NoDoubleClickListener clickListener;

    public CommentListAdapter(List<AllTypesEntity> data) {
        super(data);
        // Each number pairs an item type returned by getItemType with the layout inflated for it;
        // convertByType switches on the same four numbers.
        addItemType(6, R.layout.list_reply_content_item_layout);
        addItemType(7, R.layout.layout_reply_detail_page_footer);
        addItemType(1, R.layout.poster_comment_type_item);
        addItemType(4, R.layout.poster_comment_title_type_item);
    }

    protected void convertByType(BaseViewHolder holder, AllTypesEntity data){
        // Each case reads only the field that belongs to its type: getReplyContent, getComment or
        // getReplyDetail. Any other type binds nothing.
        switch (data.getItemType()){
            case 6:
                holder.setText(R.id.row_title, data.getReplyContent().getContent());
                RecyclerView recyclerView = (RecyclerView)holder.getView(R.id.recycle_view);
                // A new image adapter is built on every bind, so a recycled row always shows the
                // current reply's images.
                ReplyImageAdapter imageAdapter =
                        new ReplyImageAdapter(mContext, data.getReplyContent().getImageList());
                recyclerView.setAdapter(imageAdapter);
                break;
            case 1:
                bindComment(holder, data.getComment());
                break;
            case 4:
                holder.setText(R.id.text_view, data.getComment().getContent());
                break;
            case 7:
                bindReplyDetail(holder, data.getReplyDetail());
                break;
            default:
                break;
        }
    }

    private void bindReplyDetail(BaseViewHolder holder, ReplyDetailEntity detailEntity){
        holder.setText(R.id.text_view3, detailEntity.getFormatTime());

        TextView textView = holder.getView(R.id.text_view5);
        // Uses the already-approved format when the user has supported and the plain format
        // otherwise, filling in the support count; the selected state mirrors the same flag.
        textView.setText(mContext.getString(detailEntity.isHasSupported() ? R.string.has_approved_count_format
                : R.string.approval_count_format, detailEntity.getSupportCount()));
        textView.setSelected(detailEntity.isHasSupported());
        textView.setOnClickListener(clickListener);

        TextView textView2 = holder.getView(R.id.text_view6);
        textView2.setText(mContext.getString(detailEntity.isHasOpposed() ? R.string.has_opposed_count_format
                : R.string.oppose_count_format, detailEntity.getOpposeCount()));
        textView2.setSelected(detailEntity.isHasOpposed());
        textView2.setOnClickListener(clickListener);

        textView2.setEnabled(!detailEntity.isHasSupported());
        // Once either a support or an oppose is recorded, both buttons are disabled; only when
        // neither is recorded are both enabled.
        if(detailEntity.isHasOpposed() || detailEntity.isHasSupported()){
            textView.setEnabled(false);
            textView2.setEnabled(false);
        }else{
            textView.setEnabled(true);
            textView2.setEnabled(true);
        }
        TextView rewardTextView = holder.getView(R.id.reward_btn);
        // Repliers of type 2 get an invisible reward button that still takes its space in the
        // layout; every other type shows it.
        rewardTextView.setVisibility(detailEntity.getReplier().getType() == 2 ?
                View.INVISIBLE : View.VISIBLE);
        rewardTextView.setOnClickListener(clickListener);
    }

    private void bindComment(BaseViewHolder holder, CommentItemEntity comment){
        TextView contentView = holder.getView(R.id.text_view6);
        // Collapsed comments are capped at three lines, and expanded ones have no line limit.
        if(comment.isExpand()){
            contentView.setMaxLines(Integer.MAX_VALUE);
        }else{
            contentView.setMaxLines(3);
        }
        contentView.setText(comment.getContent());
        // Line count is only known after the text view has been laid out, so the toggle check runs
        // in a posted runnable rather than straight after setText.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                TextView expandView = holder.getView(R.id.text_view7);
                // With more than three lines the toggle shows the collapse text when expanded and
                // the see-all text when collapsed, and its clicks go to the item child click
                // listener; otherwise it is GONE.
                if(contentView.getLineCount() > 3){
                    expandView.setVisibility(View.VISIBLE);
                    if(comment.isExpand()){
                        expandView.setText(mContext.getString(R.string.furl));
                    }else{
                        expandView.setText(mContext.getString(R.string.see_all));
                    }
                    holder.addOnClickListener(R.id.text_view7);
                }else{
                    expandView.setVisibility(View.GONE);
                }
            }
        });
        // The time and the literal word 回复 ("reply") are joined through the middle-point format
        // string.
        holder.setText(R.id.text_view8, mContext.getString(R.string.format_middle_point,
                comment.getFormatTime(), "回复"));

        JiaSimpleDraweeView simpleDraweeView = holder.getView(R.id.image_view1);
        // An empty or null photo falls back to a fixed local resource URI instead of a network
        // URL.
        if(TextUtils.isEmpty(comment.getUserPhoto())){
            simpleDraweeView.setImageURI("res:///2131231112");
        }else{
            simpleDraweeView.setImageUrl(comment.getUserPhoto(), 100, 100);
        }
        holder.setText(R.id.text_view3, comment.getUserName());
        // text_view9 is visible and clickable only on the user's own comments; on other comments
        // it is INVISIBLE and keeps its space.
        if(comment.isSelf()){
            holder.setVisible(R.id.text_view9, true);
            holder.addOnClickListener(R.id.text_view9);
        }else{
            holder.setVisible(R.id.text_view9, false);
        }

        holder.addOnClickListener(R.id.text_view4);
        TextView textView4 = holder.getView(R.id.text_view4);
        textView4.setText(String.valueOf(comment.getSupportCount()));
        textView4.setSelected(comment.isHasSupported());
        textView4.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(mContext, R.drawable.drawable_like),
                null, null, null);

        // The quoted block relative_layout1 has three states. A deleted quote shows text_view1 and
        // hides text_view2 and text_view5. An empty comment id hides the whole block. Otherwise
        // the quoted text is built below.
        if(comment.isCommentDelete()){
            holder.setVisible(R.id.text_view1, true);
            holder.setVisible(R.id.text_view2, false);
            holder.setVisible(R.id.text_view5, false);
            holder.setVisible(R.id.relative_layout1, true);
        }else if(TextUtils.isEmpty(comment.getCommentId())){
            holder.setVisible(R.id.relative_layout1, false);
        }else {
            holder.setVisible(R.id.relative_layout1, true);
            holder.setVisible(R.id.text_view1, false);

            final TextView textView3 = holder.getView(R.id.text_view2);
            textView3.setVisibility(View.VISIBLE);

            // start is the quoted name's length, 0 when the name is null, and marks where the name
            // ends after the leading "@".
            int start = comment.getCommentUserName() == null ? 0 : comment.getCommentUserName().length();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("@");
            // The span draws the name in color_0065a8 with no underline, styling supplied through
            // updateDrawState.
            ClickableSpan clickableSpan = new ClickableSpan(){
                @Override
                public void onClick(View view) {
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.color_0065a8));
                    ds.setUnderlineText(false);
                }
            };

            if (!TextUtils.isEmpty(comment.getCommentUserName())) {
                spannableStringBuilder.append(comment.getCommentUserName());
                // The span covers offsets 1 to start + 1, which is the name without the "@". For
                // the name "Li" the text is "@Li" and the span covers [1, 3). The quoted content
                // follows the name directly with no separator.
                spannableStringBuilder.setSpan(clickableSpan, 1, start + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(comment.getCommentContent())) {
                spannableStringBuilder.append(comment.getCommentContent());
            }

            if(comment.isCommentExpand()){
                textView3.setMaxLines(Integer.MAX_VALUE);
            }else{
                textView3.setMaxLines(3);
            }

            textView3.setText(spannableStringBuilder);
            // LinkMovementMethod lets the ClickableSpan receive touches inside the text view.
            textView3.setMovementMethod(LinkMovementMethod.getInstance());

            final TextView textView5 = holder.getView(R.id.text_view5);
            // Same posted measurement as the comment body, but driven by isCommentExpand and
            // toggling text_view5.
            textView3.post(new Runnable() {
                @Override
                public void run() {
                    if (textView3.getLineCount() > 3) {
                        textView5.setVisibility(View.VISIBLE);
                        if (comment.isCommentExpand()) {
                            textView5.setText(mContext.getString(R.string.furl));
                        } else {
                            textView5.setText(mContext.getString(R.string.see_all));
                        }
                        holder.addOnClickListener(R.id.text_view5);
                    } else {
                        textView5.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    public void setClickListener(NoDoubleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AllTypesEntity allTypesEntity) {
        convertByType(baseViewHolder, allTypesEntity);
    }

    /**
     * Lists a reply's images at full content width, keeping each image's proportions. One instance
     * is the click listener for every image and finds the tapped image through the view tag.
     */
    static class ReplyImageAdapter extends BaseQuickAdapter<ImageEntity, BaseViewHolder>
        implements View.OnClickListener{
        private final int imageWidth;

        public ReplyImageAdapter(Context context, List<ImageEntity> list) {
            super(R.layout.list_reply_content_image_item_layout, list);
            imageWidth = context.getResources().getDisplayMetrics().widthPixels -
                    context.getResources().getDimensionPixelSize(R.dimen.dp28);
        }

        protected void bindImage(BaseViewHolder holder, ImageEntity image) {
            JiaSimpleDraweeView imageView = holder.getView(R.id.row_image);
            imageView.setTag(image);
            imageView.setOnClickListener(this);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = imageWidth;
            if(image.getWidth() != 0){
                // Height scales with the image's proportions in integer math: an 800 by 600 image
                // at width 1052 gives 1052 * 600 / 800 = 789. Zero width falls back to a square.
                layoutParams.height = imageWidth * image.getHeight() / image.getWidth();
            }else{
                layoutParams.height = imageWidth;
            }
            imageView.setLayoutParams(layoutParams);
            imageView.setImageUrl(image.getUrl());

            // Zero height falls back to a ratio of 1, so the division never runs with a zero
            // divisor.
            imageView.setAspectRatio(image.getHeight() == 0 ? 1 :
                    ((float)image.getWidth() / image.getHeight()));
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, ImageEntity imageEntity) {
            bindImage(baseViewHolder, imageEntity);
        }

        @Override
        public void onClick(View v) {
            ImageEntity imageEntity = (ImageEntity) v.getTag();
            if(imageEntity != null){
                // The cast requires the adapter's context to be a BaseActivity, and that context
                // is the one the outer adapter passed in.
                mContext.startActivity(ShowLargeImageActivity.createIntent(
                        mContext, imageEntity, false));
                ((BaseActivity)mContext).overridePendingTransition(R.anim.popup_enter, R.anim.popup_out);
            }
        }
    }
}
