/*
 * Holds the category tabs in records, in reply order. The list is read-only and null when the
 * reply omits it.
 */
package com.selsavex.zixun.model.wenda;

import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Reply of the replier ranking categories; also cached locally.
 */
public class ReplierCategoryListEntity extends BaseEntity {

    private List<ReplierCategoryEntity> records;

    public List<ReplierCategoryEntity> getRecords() {
        return records;
    }
}
