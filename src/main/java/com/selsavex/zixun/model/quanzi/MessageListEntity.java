/*
 * Holds one page of interaction messages in records and the count across all pages in
 * totalRecords. Both are read from keys named like the fields and have setters.
 */
package com.selsavex.zixun.model.quanzi;

import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Reply of the interaction message list request.
 */
public class MessageListEntity extends BaseEntity {

    private List<MessageEntity> records;
    private int totalRecords;

    public List<MessageEntity> getRecords() {
        return records;
    }

    public void setRecords(List<MessageEntity> records) {
        this.records = records;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }
}
