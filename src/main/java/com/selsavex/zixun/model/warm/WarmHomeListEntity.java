/*
 * Reply carrying the warm-home categories in records, each a WarmHomeBean with its episodes, plus
 * one link for the whole list. Both fields have setters and can be replaced after parsing.
 */
package com.selsavex.zixun.model.warm;

import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Reply of the warm-home list request.
 */
public class WarmHomeListEntity extends BaseEntity {

    private List<WarmHomeBean> records;
    private String warmHomeLink;

    public List<WarmHomeBean> getRecords() {
        return records;
    }

    public void setRecords(List<WarmHomeBean> records) {
        this.records = records;
    }

    public String getWarmHomeLink() {
        return warmHomeLink;
    }

    public void setWarmHomeLink(String warmHomeLink) {
        this.warmHomeLink = warmHomeLink;
    }
}
