/*
 * Wraps a list of NotInterestEntity reasons; it is write-only, with a setter and no getter.
 */
package com.selsavex.zixun.model.home;

import java.util.List;

/**
 * Body of a not-interested report.
 */
public class UnInterestModel {

    private List<NotInterestEntity> notLike;

    public void setNotLike(List<NotInterestEntity> notLike) {
        this.notLike = notLike;
    }
}
