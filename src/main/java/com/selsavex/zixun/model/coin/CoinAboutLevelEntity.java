/*
 * Payload of the level page, holding the level table rows from level_list and the plain text rule
 * lines from rule_list. Either list is null if its key is missing.
 */
package com.selsavex.zixun.model.coin;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The level table (one row per level) and the rule lines below it.
 */
public class CoinAboutLevelEntity {

    @SerializedName("level_list")
    private List<CoinAboutLevelItemEntity> levelList;
    @SerializedName("rule_list")
    private List<String> ruleList;

    public List<CoinAboutLevelItemEntity> getLevelList() {
        return levelList;
    }

    public List<String> getRuleList() {
        return ruleList;
    }
}
