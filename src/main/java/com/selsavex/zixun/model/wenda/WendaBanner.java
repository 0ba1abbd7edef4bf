/*
 * Plain banner data filled by Gson, with read-only getters; snake_case keys map to fields through
 * SerializedName.
 */
package com.selsavex.zixun.model.wenda;

import com.google.gson.annotations.SerializedName;

/**
 * One banner of the Q&A home page.
 */
public class WendaBanner {

    private String title;
    private String description;
    @SerializedName("image_url")
    private String imageUrl;
    /**
     * As a primitive int this is 0 when the reply omits join_user_count, never null.
     */
    @SerializedName("join_user_count")
    private int joinUserCount;
    /**
     * Kept as the server's string; nothing in this class interprets it.
     */
    @SerializedName("target_page")
    private String targetPage;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getJoinUserCount() {
        return joinUserCount;
    }

    public String getTargetPage() {
        return targetPage;
    }
}
