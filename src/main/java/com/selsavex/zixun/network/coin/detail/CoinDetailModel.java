/*
 * Lazily created single model for coin detail: loadCoinDetail passes its parameter map to
 * fetchCoinHistory and returns that Observable as is.
 */
package com.selsavex.zixun.network.coin.detail;

import com.selsavex.zixun.model.coin.CoinDetailSvrEntity;
import com.selsavex.zixun.network.BaseModel;

import java.util.HashMap;

import rx.Observable;

/**
 * 功能: 金币详情
 */

public class CoinDetailModel extends BaseModel {
    private static CoinDetailModel instance;

    private CoinDetailModel() {

    }

    public static CoinDetailModel getInstance() {

        // The lock is taken only while no instance exists, and the second check inside it keeps a
        // racing thread from making another.
        if (instance == null) {
            synchronized (CoinDetailModel.class) {
                if (instance == null) {
                    instance = new CoinDetailModel();
                }
            }
        }

        return instance;
    }

    /**
     * 获取金币详情
     */
    public Observable<CoinDetailSvrEntity> loadCoinDetail(HashMap<String, Object> params) {
        return getService().fetchCoinHistory(params);
    }
}
