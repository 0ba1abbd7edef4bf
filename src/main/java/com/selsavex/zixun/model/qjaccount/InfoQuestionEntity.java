/*
 * Holds one question from a user's question history: its numeric id, its title and the answer
 * count from answer_count, which parses as 0 when absent.
 */
package com.selsavex.zixun.model.qjaccount;

import com.google.gson.annotations.SerializedName;

/**
 * One question in a user's question history.
 */
public class InfoQuestionEntity {

    private long id;
    private String title;
    @SerializedName("answer_count")
    private int answerCount;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getAnswerCount() {
        return answerCount;
    }
}
