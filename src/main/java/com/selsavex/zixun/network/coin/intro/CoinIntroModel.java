/*
 * Lazily created single model whose one call, loadCoinIntro, takes no parameters and returns the
 * fetchCoinLevel Observable unchanged.
 */
package com.selsavex.zixun.network.coin.intro;

import com.selsavex.zixun.model.coin.CoinIntroSvrEntity;
import com.selsavex.zixun.network.BaseModel;

import rx.Observable;

/**
 * 功能: 金币说明
 */

public class CoinIntroModel extends BaseModel {
    private static CoinIntroModel instance;

    private CoinIntroModel() {

    }

    public static CoinIntroModel getInstance() {

        // The lock is entered only while the field is null, and the field is rechecked inside it
        // before building.
        if (instance == null) {
            synchronized (CoinIntroModel.class) {
                if (instance == null) {
                    instance = new CoinIntroModel();
                }
            }
        }

        return instance;
    }

    /**
     * 获取金币说明
     */
    public Observable<CoinIntroSvrEntity> loadCoinIntro() {
        return getService().fetchCoinLevel();
    }
}
