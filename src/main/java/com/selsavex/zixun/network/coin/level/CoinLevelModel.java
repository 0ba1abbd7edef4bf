/*
 * Lazily created single model whose one call, loadCoinLevel, takes no parameters and returns the
 * fetchTaskAboutLevel Observable unchanged.
 */
package com.selsavex.zixun.network.coin.level;

import com.selsavex.zixun.model.coin.CoinAboutLevelSvrEntity;
import com.selsavex.zixun.network.BaseModel;

import rx.Observable;

/**
 * 功能: 金币等级
 */

public class CoinLevelModel extends BaseModel {
    private static CoinLevelModel instance;

    private CoinLevelModel() {

    }

    public static CoinLevelModel getInstance() {

        // The lock is entered only while the field is null, and the field is rechecked inside it
        // before building.
        if (instance == null) {
            synchronized (CoinLevelModel.class) {
                if (instance == null) {
                    instance = new CoinLevelModel();
                }
            }
        }

        return instance;
    }

    /**
     * 获取等级
     */
    public Observable<CoinAboutLevelSvrEntity> loadCoinLevel() {
        return getService().fetchTaskAboutLevel();
    }
}
