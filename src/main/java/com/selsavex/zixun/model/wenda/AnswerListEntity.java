/*
 * Maps total_records and answer_list into read-only fields. The total is a separate number from
 * the list's size and is not checked against it.
 */
package com.selsavex.zixun.model.wenda;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Reply of a question's answer list page.
 */
public class AnswerListEntity extends BaseEntity {

    @SerializedName("total_records")
    private int totalRecords;
    @SerializedName("answer_list")
    private List<AnswerEntity> answerList;

    public int getTotalRecords() {
        return totalRecords;
    }

    public List<AnswerEntity> getAnswerList() {
        return answerList;
    }
}
