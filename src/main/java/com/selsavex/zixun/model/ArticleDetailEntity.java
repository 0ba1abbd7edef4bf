/*
 * Adds the comment page fields to the BaseEntity envelope. Gson fills them, and @SerializedName
 * maps the snake_case keys total_records and hot_list onto the camelCase fields.
 */
package com.selsavex.zixun.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment page of an article or post: total count, records and hot comments.
 */
public class ArticleDetailEntity extends BaseEntity {

    @SerializedName("total_records")
    private int totalRecords;

    /**
     * Mapped by its own field name, unlike the two annotated fields.
     */
    private ArrayList<CommentItemEntity> records;

    @SerializedName("hot_list")
    private ArrayList<CommentItemEntity> hotList;

    public int getTotalRecords() {
        return totalRecords;
    }

    public ArrayList<CommentItemEntity> getRecords() {
        return records;
    }

    public ArrayList<CommentItemEntity> getHotList() {
        return hotList;
    }
}
