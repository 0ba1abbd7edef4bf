/*
 * Holds a topic's image and link together with its list of TopicNewsEntity items; the getter
 * returns the stored list, or null if unset.
 */
package com.selsavex.zixun.model.home.topic;

import java.util.List;

/**
 * A topic with its news.
 */
public class TopicEntity {

    private String img;

    private String link;

    private List<TopicNewsEntity> newsList;

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public List<TopicNewsEntity> getNewsList() {
        return newsList;
    }
}
