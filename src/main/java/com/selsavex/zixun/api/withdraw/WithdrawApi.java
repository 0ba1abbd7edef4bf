/*
 * A lazily created single instance whose one method hands the withdrawal params map to
 * doingCashCharge and returns its Observable.
 */
package com.selsavex.zixun.api.withdraw;

import com.selsavex.zixun.network.BaseModel;
import com.selsavex.zixun.model.BaseEntity;

import java.util.HashMap;

import rx.Observable;

/**
 * 用户提现接口
 */

public class WithdrawApi extends BaseModel {

    private static WithdrawApi instance;

    private WithdrawApi() {
    }

    /**
     * Double-checked on WithdrawApi.class: the inner check stops a thread that waited on the lock
     * from replacing the instance another thread just built.
     */
    public static WithdrawApi getInstance() {
        if (instance == null) {
            synchronized (WithdrawApi.class) {
                if (instance == null) {
                    instance = new WithdrawApi();
                }
            }
        }
        return instance;
    }

    public Observable<BaseEntity> submitWithdraw(HashMap params) {
        return getService().doingCashCharge(params);
    }
}
