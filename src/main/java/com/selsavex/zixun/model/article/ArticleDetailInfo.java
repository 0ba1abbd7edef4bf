/*
 * Adds the article or video fields to the BaseEntity envelope: texts, share data, tags, counts,
 * the hasSupported, hasCollected and hasSubscribed flags, and the author. Descriptive fields are
 * read-only, while the counts and flags have setters. That lets the page update this object in
 * place after an action instead of fetching it again.
 */
package com.selsavex.zixun.model.article;

import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Detail of an article or video.
 */
public class ArticleDetailInfo extends BaseEntity {

    private String id;

    private String title;

    private String description;

    private String shareLink;

    private String shareImage;

    private String videoUrl;

    private List<String> tagList;

    private int viewCount;

    /**
     * supportCount and hasSupported are separate fields, and neither setter touches the other, so
     * both must be set together to stay consistent.
     */
    private int supportCount;

    private boolean hasSupported;

    private boolean hasCollected;

    private boolean hasSubscribed;

    /**
     * commentCount has a setter, unlike viewCount, which has only a getter.
     */
    private int commentCount;

    private String userId;

    private String userName;

    private String userPhotoUrl;

    private String userLink;

    /**
     * Kept as the text the reply sends; no date parsing happens in this class.
     */
    private String formatInputTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    public boolean isHasSupported() {
        return hasSupported;
    }

    public void setHasSupported(boolean hasSupported) {
        this.hasSupported = hasSupported;
    }

    public boolean isHasCollected() {
        return hasCollected;
    }

    public void setHasCollected(boolean hasCollected) {
        this.hasCollected = hasCollected;
    }

    public boolean isHasSubscribed() {
        return hasSubscribed;
    }

    public void setHasSubscribed(boolean hasSubscribed) {
        this.hasSubscribed = hasSubscribed;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    public String getUserLink() {
        return userLink;
    }

    public String getFormatInputTime() {
        return formatInputTime;
    }
}
