/*
 * Holds one page of questions in records. The list is read-only and null when the reply lacks the
 * key.
 */
package com.selsavex.zixun.model.wenda;

import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Reply of a question list query.
 */
public class QuestionListEntity extends BaseEntity {

    private List<QuestionEntity> records;

    public List<QuestionEntity> getRecords() {
        return records;
    }
}
