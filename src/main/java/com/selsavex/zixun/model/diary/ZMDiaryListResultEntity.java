/*
 * Carries one page of diary rows together with a total count, in addition to the fields inherited
 * from BaseEntity.
 */
package com.selsavex.zixun.model.diary;

import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Reply of the diary list request.
 */
public class ZMDiaryListResultEntity extends BaseEntity {

    private List<ZMDiaryListBean> records;
    /**
     * Counts all matching diaries, not just this page, so it can be larger than the size of
     * records; it defaults to 0 when never set.
     */
    private int totalRecords;

    public List<ZMDiaryListBean> getRecords() {
        return records;
    }

    public void setRecords(List<ZMDiaryListBean> records) {
        this.records = records;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }
}
