/*
 * One level table row of three Strings, so the coins needed stay text and are not summed or
 * compared here.
 */
package com.selsavex.zixun.model.coin;

/**
 * One row of the level table: level number, level name and the coins it needs.
 */
public class CoinAboutLevelItemEntity {

    private String id;
    private String name;
    private String value;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
