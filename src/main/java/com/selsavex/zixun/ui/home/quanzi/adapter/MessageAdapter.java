/*
 * Binds a notification row from a MessageEntity: the sender's avatar and name, an action label
 * chosen from the message type, and the time. Optional parts are the reply button, content text
 * and cover image, each shown only when its data is present. Each optional view is set visible or
 * hidden on every bind, so recycled rows do not keep stale state.
 */
package com.selsavex.zixun.ui.home.quanzi.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.quanzi.MessageEntity;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageEntity, BaseViewHolder> {

    public MessageAdapter(List data) {
        super(R.layout.item_message, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageEntity messageEntity) {
        bindMessage(holder, messageEntity);
    }

    protected void bindMessage(BaseViewHolder holder, MessageEntity data) {
        JiaSimpleDraweeView img_user_head = holder.getView(R.id.img_user_head);
        img_user_head.setImageUrl(data.getSenderHeaderUrl());
        holder.setText(R.id.tv_from_name, data.getSenderName());
        int type = data.getMessageType();
        holder.setText(R.id.tv_type, getTypeText(type));
        holder.setText(R.id.tv_time, data.getFormatSendTime());
        // The reply button appears only when the message refers to a comment, and its clicks go to
        // the adapter's child-click listener.
        if (!TextUtils.isEmpty(data.getCommentId())) {
            holder.setVisible(R.id.tv_reply, true);
            holder.addOnClickListener(R.id.tv_reply);
        } else {
            holder.setVisible(R.id.tv_reply, false);
        }

        if (!TextUtils.isEmpty(data.getContent())) {
            holder.setText(R.id.tv_title, data.getContent());
            holder.setVisible(R.id.tv_title, true);
        } else {
            holder.setVisible(R.id.tv_title, false);
        }

        JiaSimpleDraweeView imgContent = holder.getView(R.id.img_content);
        if (!TextUtils.isEmpty(data.getEntityCoverUrl())) {
            imgContent.setImageUrl(data.getEntityCoverUrl());
            imgContent.setVisibility(View.VISIBLE);
        } else {
            imgContent.setVisibility(View.GONE);
        }

        // Only types 1 and 3 get the "my comment" prefix; types 0, 2 and any unknown type show the
        // entity content as is.
        if (type == 1 || type == 3) {
            //回复或点赞了我的评论
            holder.setText(R.id.tv_content_title, "我的评论:" + data.getEntityContent());
        } else {
            holder.setText(R.id.tv_content_title, data.getEntityContent());
        }

    }

    /**
     * Maps message types 0 to 3 to fixed action labels; any other type falls through the switch
     * and returns an empty string.
     */
    public String getTypeText(int type) {
        String text = "";
        switch (type) {
            case 0:
                text = "评论了你的帖子";
                break;
            case 1:
                text = "回复了你的评论";
                break;
            case 2:
                text = "赞了你的帖子";
                break;
            case 3:
                text = "赞了你的评论";
                break;
        }
        return text;
    }
}
