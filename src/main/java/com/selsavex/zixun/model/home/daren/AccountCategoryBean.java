/*
 * Holds a numeric category id and its name, read-only through getters; the id defaults to 0.
 */
package com.selsavex.zixun.model.home.daren;

/**
 * An account category.
 */
public class AccountCategoryBean {

    private int id;

    private String categoryName;

    public int getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
