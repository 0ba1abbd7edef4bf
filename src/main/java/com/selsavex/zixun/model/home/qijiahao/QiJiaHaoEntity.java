/*
 * Wraps a list of QiJiaHaoItemBean records in addition to BaseEntity's fields; the getter returns
 * that list itself, or null when unset.
 */
package com.selsavex.zixun.model.home.qijiahao;

import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Account news reply.
 */
public class QiJiaHaoEntity extends BaseEntity {

    private List<QiJiaHaoItemBean> records;

    public List<QiJiaHaoItemBean> getRecords() {
        return records;
    }
}
