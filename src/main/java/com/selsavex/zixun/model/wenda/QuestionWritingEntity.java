/*
 * Mutable question draft, filled through setters. Because the same object is stored as the local
 * draft, any field added here is saved and restored with it. invitedUserId can be set but has no
 * getter.
 */
package com.selsavex.zixun.model.wenda;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.ImageEntity;

import java.util.List;

/**
 * A question being written; also kept as the local draft (JSON through Gson).
 */
public class QuestionWritingEntity {

    private String title;
    private String complement;
    /**
     * Gson applies SerializedName in both directions, so the saved draft uses the key image_list
     * too.
     */
    @SerializedName("image_list")
    private List<ImageEntity> imageList;
    /**
     * Once set, it is written out with the draft like every other field.
     */
    @SerializedName("invited_user_id")
    private String invitedUserId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getComplement() {
        return complement;
    }

    public void setComplement(String complement) {
        this.complement = complement;
    }

    public List<ImageEntity> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageEntity> imageList) {
        this.imageList = imageList;
    }

    public void setInvitedUserId(String invitedUserId) {
        this.invitedUserId = invitedUserId;
    }
}
