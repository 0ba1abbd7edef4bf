/*
 * Serializable open parameters with only getters, so a string id and an int step are filled by
 * deserialization rather than by code here.
 */
package com.selsavex.zixun.model.article;

import java.io.Serializable;

/**
 * Opening parameters of the strategy page.
 */
public class StrategyOpenParams implements Serializable {

    private String id;

    private int decorativeStep;

    public String getId() {
        return id;
    }

    public int getDecorativeStep() {
        return decorativeStep;
    }
}
