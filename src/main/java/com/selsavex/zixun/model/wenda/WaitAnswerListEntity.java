/*
 * Gson maps the records array into WaitAnswerEntity items; getRecords returns that list as is, or
 * null if the key is absent.
 */
package com.selsavex.zixun.model.wenda;

import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Reply of the waiting-for-answer question list.
 */
public class WaitAnswerListEntity extends BaseEntity {

    private List<WaitAnswerEntity> records;

    public List<WaitAnswerEntity> getRecords() {
        return records;
    }
}
