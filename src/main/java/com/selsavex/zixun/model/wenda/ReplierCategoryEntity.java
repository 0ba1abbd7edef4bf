/*
 * Read-only tab entry with an int id and a name, both read from plain keys.
 */
package com.selsavex.zixun.model.wenda;

/**
 * One category tab of the replier ranking.
 */
public class ReplierCategoryEntity {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
