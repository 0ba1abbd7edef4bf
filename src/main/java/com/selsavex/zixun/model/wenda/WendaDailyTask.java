/*
 * Counters and the nickname for the daily task card, filled by Gson and exposed through getters
 * only.
 */
package com.selsavex.zixun.model.wenda;

import com.google.gson.annotations.SerializedName;

/**
 * The current user's daily answering task on the Q&A home page.
 */
public class WendaDailyTask {

    @SerializedName("nick_name")
    private String nickName;
    /**
     * The int counts are 0 whenever their keys are missing from the reply, so a 0 can mean
     * "absent" as well as "none".
     */
    @SerializedName("wait_answer_count")
    private int waitAnswerCount;
    @SerializedName("answer_count")
    private int answerCount;
    @SerializedName("point_today")
    private int pointToday;
    @SerializedName("total_point")
    private int totalPoint;

    public String getNickName() {
        return nickName;
    }

    public int getWaitAnswerCount() {
        return waitAnswerCount;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getPointToday() {
        return pointToday;
    }

    public int getTotalPoint() {
        return totalPoint;
    }
}
