/*
 * Community detail reply holding the community's own fields, counts, collected flag, latest notes,
 * topics and share data, next to what BaseEntity inherits. Every field has a setter, so a screen
 * can update counts or the collected flag locally after an action and keep showing this object.
 * The lists and share are null when their keys are missing.
 */
package com.selsavex.zixun.model.community;

import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.ShareEntity;
import com.selsavex.zixun.model.quanzi.CommunityItemBean;

import java.util.List;

/**
 * Community detail reply: counts, latest notes, topics and share data.
 */
public class CommunityDetailEntity extends BaseEntity {

    private String id;
    private String title;
    private String iconUrl;
    /**
     * The three counts are ints that default to 0 when absent from the reply.
     */
    private int browseCount;
    private int commentCount;
    private int noteCount;
    /**
     * Starts false when the key is missing; setHasCollected lets a screen flip it after
     * collecting.
     */
    private boolean hasCollected;
    /**
     * Notes are kept only as id and title pairs.
     */
    private List<CommunityBaseEntity> noteList;
    /**
     * Topics reuse the nested TopicItemBean type from CommunityItemBean.
     */
    private List<CommunityItemBean.TopicItemBean> topicList;
    private ShareEntity share;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(int browseCount) {
        this.browseCount = browseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getNoteCount() {
        return noteCount;
    }

    public void setNoteCount(int noteCount) {
        this.noteCount = noteCount;
    }

    public boolean isHasCollected() {
        return hasCollected;
    }

    public void setHasCollected(boolean hasCollected) {
        this.hasCollected = hasCollected;
    }

    public List<CommunityBaseEntity> getNoteList() {
        return noteList;
    }

    public void setNoteList(List<CommunityBaseEntity> noteList) {
        this.noteList = noteList;
    }

    public List<CommunityItemBean.TopicItemBean> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<CommunityItemBean.TopicItemBean> topicList) {
        this.topicList = topicList;
    }

    public ShareEntity getShare() {
        return share;
    }

    public void setShare(ShareEntity share) {
        this.share = share;
    }
}
