/*
 * Read-only data holder. cate_name keeps the reply's snake_case key as its field name.
 */
package com.selsavex.zixun.model;

/**
 * A category tab: name and page url.
 */
public class CategoryEntity {

    private String cate_name;

    private String url;

    public String getCate_name() {
        return cate_name;
    }

    public String getUrl() {
        return url;
    }
}
