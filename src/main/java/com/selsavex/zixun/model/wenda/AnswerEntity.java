/*
 * One parsed answer whose snake_case JSON keys are mapped by SerializedName. Only quality can
 * change after parsing, through its setter. itemType comes straight from the reply's item_type
 * key, so the server chooses the row layout.
 */
package com.selsavex.zixun.model.wenda;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.ImageEntity;

import java.util.List;

/**
 * One answer in a question's answer list; itemType picks the row layout (2 shows the images row icon).
 */
public class AnswerEntity implements MultiItemEntity {

    private String id;
    private String content;
    @SerializedName("format_time")
    private String formatTime;
    /**
     * Counts default to 0 when their keys are missing.
     */
    @SerializedName("browse_count")
    private int browseCount;
    @SerializedName("support_count")
    private int supportCount;
    @SerializedName("has_support")
    private boolean hasSupport;
    /**
     * Has no SerializedName, so its key is the field name itself. It is the one value the app can
     * flip locally.
     */
    private boolean quality;
    @SerializedName("image_list")
    private List<ImageEntity> imageList;
    private AnswerUser user;
    /**
     * A missing key leaves 0 here. This class defines no meaning for 0.
     */
    @SerializedName("item_type")
    private int itemType;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public boolean isHasSupport() {
        return hasSupport;
    }

    public boolean isQuality() {
        return quality;
    }

    public void setQuality(boolean quality) {
        this.quality = quality;
    }

    public List<ImageEntity> getImageList() {
        return imageList;
    }

    public AnswerUser getUser() {
        return user;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
