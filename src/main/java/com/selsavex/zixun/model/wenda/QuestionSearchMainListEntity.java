/*
 * Serves two different requests, so both must return records in the shape of
 * QuestionSearchMainEntity. The list is read-only.
 */
package com.selsavex.zixun.model.wenda;

import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Reply of the hot question list and of a question search.
 */
public class QuestionSearchMainListEntity extends BaseEntity {

    private List<QuestionSearchMainEntity> records;

    public List<QuestionSearchMainEntity> getRecords() {
        return records;
    }
}
