/*
 * Holds one answer with the question it belongs to, as Gson reads it from JSON: the
 * @SerializedName annotations map snake_case keys such as question_id onto the camelCase fields,
 * while id and content match their keys directly. There are only getters, so values arrive through
 * Gson's reflection, and absent keys leave 0 or null.
 */
package com.selsavex.zixun.model.qjaccount;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One answer in a user's answer history, with the question it answers.
 */
public class InfoAnswerEntity {

    private long id;
    private String content;
    @SerializedName("question_id")
    private long questionId;
    @SerializedName("question_title")
    private String questionTitle;
    @SerializedName("question_label_list")
    private List<String> questionLabelList;
    @SerializedName("answer_count")
    private int answerCount;
    @SerializedName("browse_count")
    private int browseCount;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getQuestionId() {
        return questionId;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public List<String> getQuestionLabelList() {
        return questionLabelList;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getBrowseCount() {
        return browseCount;
    }
}
