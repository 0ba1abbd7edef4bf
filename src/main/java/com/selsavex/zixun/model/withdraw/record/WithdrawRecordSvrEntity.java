/*
 * Gson fills result with one WithdrawRecordEntity per month, in reply order; getResult returns
 * that list unchanged.
 */
package com.selsavex.zixun.model.withdraw.record;

import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Reply of the withdrawal history: one entry per month.
 */
public class WithdrawRecordSvrEntity extends BaseEntity {

    private List<WithdrawRecordEntity> result;

    public List<WithdrawRecordEntity> getResult() {
        return result;
    }
}
