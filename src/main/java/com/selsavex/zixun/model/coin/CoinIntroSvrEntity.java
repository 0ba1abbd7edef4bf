/*
 * Wraps the coin level reply. The result key fills coinIntroEntity, which stays null when the
 * reply has no result.
 */
package com.selsavex.zixun.model.coin;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

/**
 * Reply of the coin level page.
 */
public class CoinIntroSvrEntity extends BaseEntity {

    @SerializedName("result")
    private CoinIntroEntity coinIntroEntity;

    public CoinIntroEntity getCoinIntroEntity() {
        return coinIntroEntity;
    }
}
