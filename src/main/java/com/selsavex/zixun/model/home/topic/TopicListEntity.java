/*
 * Wraps the topics in a field named list, in addition to BaseEntity's fields, and exposes it
 * through one getter.
 */
package com.selsavex.zixun.model.home.topic;

import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Topics reply.
 */
public class TopicListEntity extends BaseEntity {

    private List<TopicEntity> list;

    public List<TopicEntity> getList() {
        return list;
    }
}
