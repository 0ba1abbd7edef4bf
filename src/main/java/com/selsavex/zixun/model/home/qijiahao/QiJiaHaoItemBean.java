/*
 * Holds one news item with its source account, view and support counts, and subscription state. It
 * implements MultiItemEntity so a multi-type list adapter picks the item's layout from
 * getItemType.
 */
package com.selsavex.zixun.model.home.qijiahao;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A news item of an account.
 */
public class QiJiaHaoItemBean implements MultiItemEntity {

    private int id;

    /**
     * An int code with no constants defined here; it plays no part in getItemType.
     */
    private int entityType;

    private String title;

    private String coverImg;

    private List<String> imgList;

    private String link;

    private int views;

    private int supportCount;

    private boolean hasSupported;

    private int sourceId;

    private String source;

    private String sourcePhotoUrl;

    private boolean hasSubscribed;

    /**
     * getItemType returns this value, not entityType, so the two can differ and the layout follows
     * only itemType.
     */
    private int itemType;

    public int getId() {
        return id;
    }

    public int getEntityType() {
        return entityType;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public String getLink() {
        return link;
    }

    public int getViews() {
        return views;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public boolean isHasSupported() {
        return hasSupported;
    }

    public int getSourceId() {
        return sourceId;
    }

    public String getSource() {
        return source;
    }

    public String getSourcePhotoUrl() {
        return sourcePhotoUrl;
    }

    public boolean isHasSubscribed() {
        return hasSubscribed;
    }

    /**
     * The only setter, so subscription is the one state that can be changed in place after the
     * item is built.
     */
    public void setHasSubscribed(boolean hasSubscribed) {
        this.hasSubscribed = hasSubscribed;
    }

    public int getItemType() {
        return itemType;
    }
}
