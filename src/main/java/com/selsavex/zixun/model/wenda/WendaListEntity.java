/*
 * Gson maps question_list to an ArrayList of WendaEntity; getQuestionList returns that same list,
 * or null when the key is absent.
 */
package com.selsavex.zixun.model.wenda;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

import java.util.ArrayList;

/**
 * Reply of the popular question list.
 */
public class WendaListEntity extends BaseEntity {

    @SerializedName("question_list")
    private ArrayList<WendaEntity> questionList;

    public ArrayList<WendaEntity> getQuestionList() {
        return questionList;
    }
}
