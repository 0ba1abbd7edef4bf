/*
 * Mutable, Serializable bundle of three string values that a caller sets one by one before handing
 * it to the comment detail page. Every value is a String, so ids travel as text, and any field
 * left unset arrives as null.
 */
package com.selsavex.zixun.model.article;

import java.io.Serializable;

/**
 * Opening parameters of the comment detail page.
 */
public class CommentDetailOpenParams implements Serializable {

    private String id;

    private String targetType;

    /**
     * Separate from id, so the page receives both the owning item's id and one comment's id.
     */
    private String commentId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
}
