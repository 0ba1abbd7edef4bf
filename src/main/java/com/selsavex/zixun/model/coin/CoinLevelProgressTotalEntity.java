/*
 * Wrapper whose list key holds the progress steps, which is null if that key is missing.
 */
package com.selsavex.zixun.model.coin;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The level steps of the progress row.
 */
public class CoinLevelProgressTotalEntity {

    @SerializedName("list")
    private List<CoinLevelProgressEntity> coinLevelProgressEntityList;

    public List<CoinLevelProgressEntity> getCoinLevelProgressEntityList() {
        return coinLevelProgressEntityList;
    }
}
