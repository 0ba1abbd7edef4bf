/*
 * Wraps the question rows from the reply's records key; the list is null when that key is missing.
 */
package com.selsavex.zixun.model.qa;

import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Reply of the question list query.
 */
public class QAListResult extends BaseEntity {

    private List<QAItemBean> records;

    public List<QAItemBean> getRecords() {
        return records;
    }
}
