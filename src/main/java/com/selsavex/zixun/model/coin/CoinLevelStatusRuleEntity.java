/*
 * Wrapper whose list key holds the earning rules shown on the level page, and is null if missing.
 */
package com.selsavex.zixun.model.coin;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The ways to earn coins shown on the level page.
 */
public class CoinLevelStatusRuleEntity {

    @SerializedName("list")
    private List<CoinLevelRuleEntity> coinLevelRuleEntityList;

    public List<CoinLevelRuleEntity> getCoinLevelRuleEntityList() {
        return coinLevelRuleEntityList;
    }
}
