/*
 * Carries the public profile shown for a user, read by Gson from snake_case keys. It includes
 * forum level and honor icons, follow state, activity counters and share data. Every field is
 * fixed after parsing except hasAttention and fansCount, which have setters so the shown follow
 * state and fan count can be changed in place. Counters are primitive ints and read as 0 when
 * their key is missing.
 */
package com.selsavex.zixun.model.qjaccount;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.ShareEntity;

import java.util.List;

/**
 * A user's public profile. type 2 is an ordinary user; other types are professionals with case, designer,
 * worker and praise counts.
 */
public class InfoUserEntity {

    @SerializedName("user_id")
    private String userId;
    @SerializedName("account_name")
    private String accountName;
    @SerializedName("photo_url")
    private String photoUrl;
    /**
     * Read from the user_type key; because the field name differs from the JSON key, renaming the
     * field needs no change to the reply.
     */
    @SerializedName("user_type")
    private int type;
    private String description;
    @SerializedName("professor_tag")
    private String professorTag;
    @SerializedName("forum_level")
    private String forumLevel;
    @SerializedName("forum_level_icon")
    private String forumLevelIcon;
    @SerializedName("forum_honor_icons")
    private List<String> forumHonorIcons;
    @SerializedName("view_link")
    private String viewLink;
    /**
     * Changing hasAttention does not touch fansCount. A caller that flips it must also update the
     * count through setFansCount, for example 10 fans becoming 11 after a follow.
     */
    @SerializedName("has_attention")
    private boolean hasAttention;
    @SerializedName("fans_count")
    private int fansCount;
    @SerializedName("following_count")
    private int followingCount;
    @SerializedName("note_count")
    private int noteCount;
    @SerializedName("article_count")
    private int articleCount;
    /**
     * The answer, case, designer, worker, working-times and praise counters default to 0 when the
     * reply leaves them out.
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
     * Share data of the profile; null when the reply has no share key.
     */
    private ShareEntity share;

    public String getUserId() {
        return userId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getProfessorTag() {
        return professorTag;
    }

    public String getForumLevel() {
        return forumLevel;
    }

    public String getForumLevelIcon() {
        return forumLevelIcon;
    }

    public List<String> getForumHonorIcons() {
        return forumHonorIcons;
    }

    public String getViewLink() {
        return viewLink;
    }

    public boolean isHasAttention() {
        return hasAttention;
    }

    public void setHasAttention(boolean hasAttention) {
        this.hasAttention = hasAttention;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public int getNoteCount() {
        return noteCount;
    }

    public int getArticleCount() {
        return articleCount;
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

    public ShareEntity getShare() {
        return share;
    }
}
