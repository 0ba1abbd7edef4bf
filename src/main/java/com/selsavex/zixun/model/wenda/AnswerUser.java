/*
 * Profile of an answering user, parsed from snake_case keys through SerializedName: identity
 * strings, a type and a level, several int counters and a follow flag. Only hasAttention has a
 * setter, so the app can flip the follow state locally without fetching the profile again. Every
 * other value stays as parsed.
 */
package com.selsavex.zixun.model.wenda;

import com.google.gson.annotations.SerializedName;

/**
 * A user who answers questions, as shown on question, answer and category pages. type 2 is an ordinary user.
 */
public class AnswerUser {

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
     * The key is user_type but the field is named type. Only 2 has a stated meaning here.
     */
    @SerializedName("user_type")
    private int type;
    /**
     * Has no SerializedName, so it maps from the key level itself.
     */
    private int level;
    /**
     * Each counter defaults to 0 when its key is missing.
     */
    @SerializedName("answer_count")
    private int answerCount;
    @SerializedName("case_count")
    private int caseCount;
    @SerializedName("designer_count")
    private int designerCount;
    @SerializedName("worker_count")
    private int workerCount;
    @SerializedName("working_times")
    private int workingTimes;
    @SerializedName("public_praise")
    private int publicPraise;
    /**
     * Mutable so a follow or unfollow can update what is shown. Nothing here sends that change
     * anywhere.
     */
    @SerializedName("has_attention")
    private boolean hasAttention;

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

    public int getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getCaseCount() {
        return caseCount;
    }

    public int getDesignerCount() {
        return designerCount;
    }

    public int getWorkerCount() {
        return workerCount;
    }

    public int getWorkingTimes() {
        return workingTimes;
    }

    public int getPublicPraise() {
        return publicPraise;
    }

    public boolean isHasAttention() {
        return hasAttention;
    }

    public void setHasAttention(boolean hasAttention) {
        this.hasAttention = hasAttention;
    }
}
