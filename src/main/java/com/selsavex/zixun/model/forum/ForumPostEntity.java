/*
 * Holds the text, images, author and counters of one post, plus a CommunityBaseEntity it links to.
 * Each value has a getter and setter pair with no checks.
 */
package com.selsavex.zixun.model.forum;

import com.selsavex.zixun.model.community.CommunityBaseEntity;

/**
 * Newest forum post shown as a card.
 */
public class ForumPostEntity {

    private String title;
    private String coverImg;
    private String userIcon;
    private String userName;
    /**
     * Both counters are ints that default to 0 when unset, so a zero may mean either none or never
     * filled in.
     */
    private int viewCount;
    private int commentCount;
    /**
     * The setter stores the given object itself, not a copy, so later changes to that object show
     * through getCommunityEntity; it stays null until set.
     */
    private CommunityBaseEntity communityEntity;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public CommunityBaseEntity getCommunityEntity() {
        return communityEntity;
    }

    public void setCommunityEntity(CommunityBaseEntity communityEntity) {
        this.communityEntity = communityEntity;
    }
}
