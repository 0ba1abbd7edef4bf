/*
 * A lazily created single instance that returns the service's cash history request for withdrawal
 * records.
 */
package com.selsavex.zixun.api.withdraw;

import com.selsavex.zixun.network.BaseModel;
import com.selsavex.zixun.model.withdraw.record.WithdrawRecordSvrEntity;

import rx.Observable;

/**
 * 提现记录接口
 */
public class WithdrawRecordApi extends BaseModel {

    private static WithdrawRecordApi instance;
    private WithdrawRecordApi() {
    }

    /**
     * The outer null check avoids the lock once the instance exists; the inner check under
     * WithdrawRecordApi.class lets only one instance be assigned when threads race on first use.
     */
    public static WithdrawRecordApi getInstance() {
        if (instance == null) {
            synchronized (WithdrawRecordApi.class) {
                if (instance == null) {
                    instance = new WithdrawRecordApi();
                }
            }
        }
        return instance;
    }

    public Observable<WithdrawRecordSvrEntity> fetchWithdrawRecord() {
        return getService().requestCashHistory();
    }
}
