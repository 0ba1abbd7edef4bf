/*
 * Holds one page of a user's answers in list. total_records gives the count over all pages, not
 * the size of this page.
 */
package com.selsavex.zixun.model.qjaccount;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Reply of a user's answer history page.
 */
public class InfoAnswerResultEntity extends BaseEntity {

    @SerializedName("total_records")
    private int totalRecords;
    private List<InfoAnswerEntity> list;

    public int getTotalRecords() {
        return totalRecords;
    }

    public List<InfoAnswerEntity> getList() {
        return list;
    }
}
