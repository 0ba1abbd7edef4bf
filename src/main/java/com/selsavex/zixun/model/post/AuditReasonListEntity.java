/*
 * Carries the reasons as a plain list of strings in addition to BaseEntity's fields; the getter
 * returns that list itself, or null when unset.
 */
package com.selsavex.zixun.model.post;

import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Reply with the reasons a moderator can pick.
 */
public class AuditReasonListEntity extends BaseEntity {

    private List<String> records;

    public List<String> getRecords() {
        return records;
    }

    public void setRecords(List<String> records) {
        this.records = records;
    }
}
