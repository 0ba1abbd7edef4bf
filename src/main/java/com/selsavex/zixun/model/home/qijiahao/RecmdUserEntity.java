/*
 * Holds the list of recommended-user records mapped from the JSON key "records". It adds no Parcel
 * code of its own, and the lint check for a missing CREATOR is suppressed.
 */
package com.selsavex.zixun.model.home.qijiahao;

import android.annotation.SuppressLint;

import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * 推荐用户数据实体
 */
@SuppressLint("ParcelCreator")
public class RecmdUserEntity extends BaseEntity {

    private List<RecmdUserBean> records;

    public List<RecmdUserBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecmdUserBean> records) {
        this.records = records;
    }
}
