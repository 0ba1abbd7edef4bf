/*
 * Answer detail parsed from snake_case keys, mostly read-only. The support and oppose counts and
 * flags and the collected flag have setters, so a vote or a collect can be applied locally without
 * fetching again. Each content block can be wrapped as a type 6 AllTypesEntity row, and this
 * object as the type 7 footer row.
 */
package com.selsavex.zixun.model.wenda;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.ImageEntity;
import com.selsavex.zixun.model.ShareEntity;
import com.selsavex.zixun.model.community.note.VideoEntity;

import java.util.List;

/**
 * Reply of an answer's detail: the answer's content blocks, its author, counts and the current user's state.
 * nextAnswerId is "-1" on the last answer.
 */
public class ReplyDetailEntity extends BaseEntity {

    private String id;
    @SerializedName("question_id")
    private String questionId;
    @SerializedName("question_title")
    private String questionTitle;
    /**
     * Kept as a string, so the "-1" check must compare with equals, not ==.
     */
    @SerializedName("next_answer_id")
    private String nextAnswerId;
    @SerializedName("format_time")
    private String formatTime;
    @SerializedName("apply_link")
    private String applyLink;
    @SerializedName("answer_count")
    private int answerCount;
    @SerializedName("support_count")
    private int supportCount;
    @SerializedName("oppose_count")
    private int opposeCount;
    /**
     * Supported and opposed are separate flags with separate setters, and nothing here keeps both
     * from being true. A caller that switches a vote must clear the other flag and adjust both
     * counts. For example, moving from support to oppose with counts 10 and 3 gives 9 and 4.
     */
    @SerializedName("has_supported")
    private boolean hasSupported;
    @SerializedName("has_opposed")
    private boolean hasOpposed;
    @SerializedName("has_collected")
    private boolean hasCollected;
    /**
     * The author, with the same shape as on question and category pages.
     */
    private AnswerUser replier;
    @SerializedName("content_list")
    private List<ReplyContentEntity> contentList;
    /**
     * Typed as the note package's VideoEntity, as the import shows, not the model.video class of
     * the same name.
     */
    private VideoEntity video;
    private ShareEntity share;

    public String getId() {
        return id;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public String getNextAnswerId() {
        return nextAnswerId;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public String getApplyLink() {
        return applyLink;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getSupportCount() {
        return supportCount;
    }

    /**
     * Setters change only this local copy. Nothing here sends the change on.
     */
    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    public int getOpposeCount() {
        return opposeCount;
    }

    public void setOpposeCount(int opposeCount) {
        this.opposeCount = opposeCount;
    }

    public boolean isHasSupported() {
        return hasSupported;
    }

    public void setHasSupported(boolean hasSupported) {
        this.hasSupported = hasSupported;
    }

    public boolean isHasOpposed() {
        return hasOpposed;
    }

    public void setHasOpposed(boolean hasOpposed) {
        this.hasOpposed = hasOpposed;
    }

    public boolean isHasCollected() {
        return hasCollected;
    }

    public void setHasCollected(boolean hasCollected) {
        this.hasCollected = hasCollected;
    }

    public AnswerUser getReplier() {
        return replier;
    }

    public List<ReplyContentEntity> getContentList() {
        return contentList;
    }

    public VideoEntity getVideo() {
        return video;
    }

    public ShareEntity getShare() {
        return share;
    }

    /**
     * One block of the answer: a paragraph of text and its images.
     */
    public static class ReplyContentEntity {
        /**
         * A block pairs text with its images. Either field is null when its key is missing.
         */
        private String content;
        @SerializedName("image_list")
        private List<ImageEntity> imageList;

        public String getContent() {
            return content;
        }

        public List<ImageEntity> getImageList() {
            return imageList;
        }
    }
}
