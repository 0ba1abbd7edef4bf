/*
 * Payload of the coin level page, filled by the parser and read through getters only. Counts are
 * ints and the level names, icons and date are Strings. The progress row and the earning rules
 * arrive as nested objects that wrap their lists, so a missing key leaves the wrapper null and not
 * an empty list.
 */
package com.selsavex.zixun.model.coin;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Coin level page: current level, progress to the next level, identity badge, coin charge and the rules.
 */
public class CoinIntroEntity {

    private String level;
    @SerializedName("level_icon")
    private String levelIcon;
    @SerializedName("level_valid_date")
    private String levelValidDate;
    /**
     * Coin count that goes with nextLevel; currentCoins below is the user's own count.
     */
    @SerializedName("next_coins")
    private int nextCoins;
    @SerializedName("next_level")
    private String nextLevel;
    @SerializedName("current_coins")
    private int currentCoins;
    /**
     * Nested under level_progress; its list sits under that object's own list key.
     */
    @SerializedName("level_progress")
    private CoinLevelProgressTotalEntity coinLevelProgressTotalEntity;
    @SerializedName("id_sign_icon")
    private String IDSignIcon;
    /**
     * Read from get_id_sign; the getter for this boolean is isGetIDSign.
     */
    @SerializedName("get_id_sign")
    private boolean getIDSign;
    @SerializedName("charge_coins")
    private int chargeCoins;
    /**
     * Nested under level_status_rule as a wrapper around the list of earning rules.
     */
    @SerializedName("level_status_rule")
    private CoinLevelStatusRuleEntity coinLevelStatusRuleEntity;
    /**
     * Plain text rule lines, separate from the structured earning rules above.
     */
    @SerializedName("rule_list")
    private List<String> ruleList;

    public String getLevel() {
        return level;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public String getLevelValidDate() {
        return levelValidDate;
    }

    public int getNextCoins() {
        return nextCoins;
    }

    public String getNextLevel() {
        return nextLevel;
    }

    public int getCurrentCoins() {
        return currentCoins;
    }

    public CoinLevelProgressTotalEntity getCoinLevelProgressTotalEntity() {
        return coinLevelProgressTotalEntity;
    }

    public String getIDSignIcon() {
        return IDSignIcon;
    }

    public boolean isGetIDSign() {
        return getIDSign;
    }

    public int getChargeCoins() {
        return chargeCoins;
    }

    public CoinLevelStatusRuleEntity getCoinLevelStatusRuleEntity() {
        return coinLevelStatusRuleEntity;
    }

    public List<String> getRuleList() {
        return ruleList;
    }
}
