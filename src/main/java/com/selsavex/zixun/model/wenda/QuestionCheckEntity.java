/*
 * Adds one string, mapped from related_question_id, with no setter. It stays null when the key is
 * absent.
 */
package com.selsavex.zixun.model.wenda;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

/**
 * Reply of the similar question check; statusCode 201 means a similar question exists (relatedQuestionId).
 */
public class QuestionCheckEntity extends BaseEntity {

    @SerializedName("related_question_id")
    private String relatedQuestionId;

    public String getRelatedQuestionId() {
        return relatedQuestionId;
    }
}
