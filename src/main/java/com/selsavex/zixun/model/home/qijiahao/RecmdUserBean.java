/*
 * Holds one recommended account: its user id, account name, photo, description, a type code, five
 * counters and whether the user follows it.
 */
package com.selsavex.zixun.model.home.qijiahao;

/**
 * A recommended user card.
 */
public class RecmdUserBean {

    private String userId;

    private String accountName;

    private String photoUrl;

    private String description;

    /**
     * An int code; no values for it are defined in this class.
     */
    private int type;

    private int fansCount;

    private int articleCount;

    private int videoCount;

    private int answerCount;

    private int bestCount;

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

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    public int getFansCount() {
        return fansCount;
    }

    /**
     * This and setHasAttention are the only two setters, so the follower count and follow flag are
     * the only values that can change after construction. Nothing here keeps the two in step.
     */
    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getArticleCount() {
        return articleCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getBestCount() {
        return bestCount;
    }

    public boolean isHasAttention() {
        return hasAttention;
    }

    public void setHasAttention(boolean hasAttention) {
        this.hasAttention = hasAttention;
    }
}
