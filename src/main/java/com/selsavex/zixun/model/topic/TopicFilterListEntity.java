/*
 * Carries the topic filter groups of one reply. No default list is created here, so getGroupList
 * returns null until the list is filled or set.
 */
package com.selsavex.zixun.model.topic;

import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Reply of the topic filter request.
 */
public class TopicFilterListEntity extends BaseEntity {

    private List<TopicFilterGroupEntity> groupList;

    public List<TopicFilterGroupEntity> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<TopicFilterGroupEntity> groupList) {
        this.groupList = groupList;
    }
}
