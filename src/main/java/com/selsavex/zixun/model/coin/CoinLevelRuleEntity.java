/*
 * One way to earn coins, with its name and the int coin count read from coin_count.
 */
package com.selsavex.zixun.model.coin;

import com.google.gson.annotations.SerializedName;

/**
 * One way to earn coins and how many it gives.
 */
public class CoinLevelRuleEntity {

    private String name;
    @SerializedName("coin_count")
    private int coinCount;

    public String getName() {
        return name;
    }

    public int getCoinCount() {
        return coinCount;
    }
}
