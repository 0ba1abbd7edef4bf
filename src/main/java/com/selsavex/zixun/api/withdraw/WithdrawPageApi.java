/*
 * A lazily created single instance for the withdrawal page. It loads the cash center data and
 * checks, binds and unbinds bank cards, each by one service call whose Observable is returned
 * unchanged.
 */
package com.selsavex.zixun.api.withdraw;

import com.selsavex.zixun.network.BaseModel;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.bank.BankCardBindSvrEntity;
import com.selsavex.zixun.model.bank.BankSearchSvrEntity;
import com.selsavex.zixun.model.withdraw.WithdrawPageSvrEntity;

import java.util.HashMap;

import rx.Observable;

/**
 * @desc 提现页面相关api
 */
public class WithdrawPageApi extends BaseModel {

    private static WithdrawPageApi instance;

    private WithdrawPageApi() {
    }

    /**
     * Same double-checked creation as the other withdrawal APIs, locking on this class; after the
     * first call the lock is not taken.
     */
    public static WithdrawPageApi getInstance() {
        if (instance == null) {
            synchronized (WithdrawPageApi.class) {
                if (instance == null) {
                    instance = new WithdrawPageApi();
                }
            }
        }
        return instance;
    }

    public Observable<WithdrawPageSvrEntity> fetchWithdrawPage() {
        return getService().requestCashCenter();
    }

    /**
     * The params map goes to checkBankCard unchanged, and the response is read as a
     * BankSearchSvrEntity.
     */
    public Observable<BankSearchSvrEntity> fetchBankSearch(HashMap params) {
        return getService().checkBankCard(params);
    }

    public Observable<BankCardBindSvrEntity> bindBankCard(HashMap params) {
        return getService().bindBankCard(params);
    }

    /**
     * Unbinding yields only a BaseEntity, while binding yields a BankCardBindSvrEntity.
     */
    public Observable<BaseEntity> unbindBankCard(HashMap params) {
        return getService().unbindBankCardAccount(params);
    }
}
