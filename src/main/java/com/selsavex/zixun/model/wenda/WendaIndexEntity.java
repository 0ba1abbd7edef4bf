/*
 * Gson builds the banner list, the daily task object, one recommended question and the answerer
 * list from their keys, and the getters hand them back unchanged; any part missing from the reply
 * stays null.
 */
package com.selsavex.zixun.model.wenda;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

import java.util.ArrayList;

/**
 * Reply of the Q&A home page: banners, daily task, recommended question and answerers.
 */
public class WendaIndexEntity extends BaseEntity {

    private ArrayList<WendaBanner> banners;
    @SerializedName("daily_task")
    private WendaDailyTask dailyTask;
    /**
     * A single question object, not a list.
     */
    @SerializedName("question_rcmd")
    private WendaEntity questionRcmd;
    @SerializedName("answer_users")
    private ArrayList<AnswerUser> answerUsers;

    public ArrayList<WendaBanner> getBanners() {
        return banners;
    }

    public WendaDailyTask getDailyTask() {
        return dailyTask;
    }

    public WendaEntity getQuestionRcmd() {
        return questionRcmd;
    }

    public ArrayList<AnswerUser> getAnswerUsers() {
        return answerUsers;
    }
}
