/*
 * Read-only list row. Only answer_count and answer_content need SerializedName, because the other
 * keys match their field names.
 */
package com.selsavex.zixun.model.wenda;

import com.google.gson.annotations.SerializedName;

/**
 * One question in a question list, with its first answer when there is one.
 */
public class QuestionEntity {

    private String id;
    private String title;
    private String link;
    /**
     * Kept as text and not parsed as a date here.
     */
    private String time;
    @SerializedName("answer_count")
    private int answerCount;
    @SerializedName("answer_content")
    private String answerContent;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getTime() {
        return time;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public String getAnswerContent() {
        return answerContent;
    }
}
