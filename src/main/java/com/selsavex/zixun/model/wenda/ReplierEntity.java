/*
 * Invitable user parsed from snake_case keys. Every value is read-only except hasInvite, which can
 * be set so a row changes without a new request.
 */
package com.selsavex.zixun.model.wenda;

import com.google.gson.annotations.SerializedName;

/**
 * A user who can be invited to answer a question; hasInvite is true once invited.
 */
public class ReplierEntity {

    @SerializedName("user_id")
    private String userId;
    @SerializedName("account_name")
    private String accountName;
    @SerializedName("photo_url")
    private String photoUrl;
    @SerializedName("user_link")
    private String userLink;
    private String description;
    /**
     * Has no SerializedName, so it maps from the key level.
     */
    private int level;
    /**
     * Defaults to false when the key is missing.
     */
    @SerializedName("has_invite")
    private boolean hasInvite;

    public String getUserId() {
        return userId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getUserLink() {
        return userLink;
    }

    public String getDescription() {
        return description;
    }

    public int getLevel() {
        return level;
    }

    public boolean isHasInvite() {
        return hasInvite;
    }

    public void setHasInvite(boolean hasInvite) {
        this.hasInvite = hasInvite;
    }
}
