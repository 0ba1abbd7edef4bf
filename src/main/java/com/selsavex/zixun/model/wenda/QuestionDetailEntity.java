/*
 * Read-only question detail parsed from snake_case keys: text, labels, images, counts, review
 * state, the collected flag and share data. With no setters, a later action such as collecting the
 * question is not written back into this object.
 */
package com.selsavex.zixun.model.wenda;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.ImageEntity;
import com.selsavex.zixun.model.ShareEntity;

import java.util.List;

/**
 * Reply of a question's detail. checkStatus 1 means the question is still under review.
 */
public class QuestionDetailEntity extends BaseEntity {

    private String id;
    private String title;
    private String complement;
    @SerializedName("label_list")
    private List<String> labelList;
    @SerializedName("image_list")
    private List<ImageEntity> imageList;
    /**
     * Defaults to 0 when the key is missing.
     */
    @SerializedName("browse_count")
    private int browseCount;
    /**
     * Also 0 when the key is missing, which differs from the under-review value 1.
     */
    @SerializedName("check_status")
    private int checkStatus;
    @SerializedName("has_collected")
    private boolean hasCollected;
    /**
     * Has no SerializedName, so its key is share.
     */
    private ShareEntity share;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getComplement() {
        return complement;
    }

    public List<String> getLabelList() {
        return labelList;
    }

    public List<ImageEntity> getImageList() {
        return imageList;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public boolean isHasCollected() {
        return hasCollected;
    }

    public ShareEntity getShare() {
        return share;
    }
}
