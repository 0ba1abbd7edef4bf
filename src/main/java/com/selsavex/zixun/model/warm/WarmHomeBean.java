/*
 * Groups episode entries under one category name. The getter returns the stored list itself, so
 * edits made through it change this category.
 */
package com.selsavex.zixun.model.warm;

import java.util.List;

/**
 * A category of warm-home episodes.
 */
public class WarmHomeBean {

    private String categoryName;
    private List<WHItemBean> list;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<WHItemBean> getList() {
        return list;
    }

    public void setList(List<WHItemBean> list) {
        this.list = list;
    }
}
