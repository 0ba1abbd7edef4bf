/*
 * Wraps the level page reply. The result key fills coinLevelEntity's holder, which stays null when
 * the reply has no result.
 */
package com.selsavex.zixun.model.coin;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

/**
 * Reply of the "about levels" page.
 */
public class CoinAboutLevelSvrEntity extends BaseEntity {

    @SerializedName("result")
    private CoinAboutLevelEntity coinAboutLevelEntity;

    public CoinAboutLevelEntity getCoinAboutLevelEntity() {
        return coinAboutLevelEntity;
    }
}
