/*
 * One coin record with icon, name, date and signed coin count, mapped from JSON.
 */
package com.selsavex.zixun.model.coin;

import com.google.gson.annotations.SerializedName;

/**
 * One coin record; coins is positive for income and negative for spending.
 */
public class CoinDetailItemEntity {

    @SerializedName("icon_url")
    private String iconUrl;
    private String name;
    /**
     * Kept as text as sent, so nothing here parses or sorts by it.
     */
    private String date;
    private int coins;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public int getCoins() {
        return coins;
    }
}
