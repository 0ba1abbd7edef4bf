/*
 * Turns three kinds of source into one adapter row type. Each constructor sets the item type and
 * fills exactly one of the three references, leaving the other two null. Callers must use the
 * getter that matches getItemType, or they get null.
 */
package com.selsavex.zixun.model.wenda;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.selsavex.zixun.model.CommentItemEntity;

/**
 * One row of the answer detail list: an answer content block (type 6), the answer footer (type 7) or a comment
 * row (the comment's own type: 1 for a comment, 4 for a section title).
 */
public class AllTypesEntity implements MultiItemEntity {

    private int itemType;
    private ReplyDetailEntity.ReplyContentEntity replyContent;
    private ReplyDetailEntity replyDetail;
    private CommentItemEntity comment;

    public AllTypesEntity(ReplyDetailEntity.ReplyContentEntity replyContent) {
        // The number 6 identifies a content block row.
        this.itemType = 6;
        this.replyContent = replyContent;
    }

    public AllTypesEntity(ReplyDetailEntity replyDetail) {
        // The number 7 identifies the answer footer row.
        this.itemType = 7;
        this.replyDetail = replyDetail;
    }

    public AllTypesEntity(CommentItemEntity comment) {
        // The type is copied once, so a later change to the comment's type does not move this row.
        // Comment types must stay apart from 6 and 7, or the row would be taken for an answer
        // block. A null comment throws here.
        this.itemType = comment.getItemType();
        this.comment = comment;
    }

    public ReplyDetailEntity.ReplyContentEntity getReplyContent() {
        return replyContent;
    }

    public ReplyDetailEntity getReplyDetail() {
        return replyDetail;
    }

    public CommentItemEntity getComment() {
        return comment;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
