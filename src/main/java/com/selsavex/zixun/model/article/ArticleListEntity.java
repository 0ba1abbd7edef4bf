/*
 * Wraps one article list reply, adding a total count and the list itself to the fields inherited
 * from BaseEntity.
 */
package com.selsavex.zixun.model.article;

import com.google.gson.annotations.SerializedName;
import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Articles of an account.
 */
public class ArticleListEntity extends BaseEntity {

    /**
     * Read from total_records and kept apart from articleList, so it need not equal that list's
     * size.
     */
    @SerializedName("total_records")
    private int totalRecords;

    private List<ArticleEntity> articleList;

    public int getTotalRecords() {
        return totalRecords;
    }

    public List<ArticleEntity> getArticleList() {
        return articleList;
    }
}
