/*
 * Read-only search row parsed from snake_case keys. Unlike QuestionEntity, its id is a long, so
 * code that moves ids between the two must convert them. It also holds avatars, labels, the top
 * answer's text and author, user tags and a read count.
 */
package com.selsavex.zixun.model.wenda;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One question in the search page lists, with its top answer and answerer.
 */
public class QuestionSearchMainEntity {

    /**
     * A long, so a missing key gives 0, not null.
     */
    private long id;
    private String title;
    @SerializedName("answer_count")
    private int answerCount;
    /**
     * The key is spelled headp_photo_list and must stay so to match the reply.
     */
    @SerializedName("headp_photo_list")
    private List<String> headpPhotoList;
    @SerializedName("label_list")
    private List<String> labelList;
    @SerializedName("answer_content")
    private String answerContent;
    @SerializedName("answer_user_name")
    private String answerUserName;
    @SerializedName("answer_user_avatar")
    private String answerUserAvatar;
    /**
     * Arrives as one string, not a list, and is not split here.
     */
    @SerializedName("user_tags")
    private String userTags;
    @SerializedName("virtual_read_count")
    private int virtualReadCount;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public List<String> getHeadpPhotoList() {
        return headpPhotoList;
    }

    public List<String> getLabelList() {
        return labelList;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public String getAnswerUserName() {
        return answerUserName;
    }

    public String getAnswerUserAvatar() {
        return answerUserAvatar;
    }

    public String getUserTags() {
        return userTags;
    }

    public int getVirtualReadCount() {
        return virtualReadCount;
    }
}
