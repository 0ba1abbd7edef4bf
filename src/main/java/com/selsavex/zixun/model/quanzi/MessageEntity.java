/*
 * Holds one interaction message: who sent it, what they wrote and the entity it concerns, read
 * from keys named like the fields. Every field has a getter and a setter, so instances can be
 * parsed or filled in code alike. The entity fields describe the target of the message, with
 * entityType telling which kind of item entityId points to.
 */
package com.selsavex.zixun.model.quanzi;

/**
 * One interaction message (comment, reply) sent to the user.
 */
public class MessageEntity {

    /**
     * commentId is a string while senderId and entityId are ints, so ids in the reply must be
     * numeric for those two or Gson fails to parse the record.
     */
    private String commentId;
    private String content;
    /**
     * The send time arrives already formatted as text; no date parsing happens here.
     */
    private String formatSendTime;
    private int messageType;
    private int senderId;
    private String senderName;
    private String senderHeaderUrl;
    /**
     * entityId alone does not identify the target; it must be read together with entityType.
     */
    private int entityId;
    private int entityType;
    private String entityContent;
    private String entityCoverUrl;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFormatSendTime() {
        return formatSendTime;
    }

    public void setFormatSendTime(String formatSendTime) {
        this.formatSendTime = formatSendTime;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderHeaderUrl() {
        return senderHeaderUrl;
    }

    public void setSenderHeaderUrl(String senderHeaderUrl) {
        this.senderHeaderUrl = senderHeaderUrl;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getEntityContent() {
        return entityContent;
    }

    public void setEntityContent(String entityContent) {
        this.entityContent = entityContent;
    }

    public String getEntityCoverUrl() {
        return entityCoverUrl;
    }

    public void setEntityCoverUrl(String entityCoverUrl) {
        this.entityCoverUrl = entityCoverUrl;
    }
}
