/*
 * Pairs a group name with its list of filter items. Both fields have setters, so app code can
 * build or rework groups as well as read them.
 */
package com.selsavex.zixun.model.topic;

import java.util.List;

/**
 * A named group of topic filter choices.
 */
public class TopicFilterGroupEntity {

    private String name;
    private List<TopicFilterItemEntity> itemList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TopicFilterItemEntity> getItemList() {
        return itemList;
    }

    /**
     * Stores the given list itself, so later changes to it show through this group.
     */
    public void setItemList(List<TopicFilterItemEntity> itemList) {
        this.itemList = itemList;
    }
}
