/*
 * Wraps the coin history reply; the result key fills coinDetailEntity, which stays null without a
 * result.
 */
package com.selsavex.zixun.model.coin;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

/**
 * Reply of the coin history query.
 */
public class CoinDetailSvrEntity extends BaseEntity {

    @SerializedName("result")
    private CoinDetailEntity coinDetailEntity;

    public CoinDetailEntity getCoinDetailEntity() {
        return coinDetailEntity;
    }
}
