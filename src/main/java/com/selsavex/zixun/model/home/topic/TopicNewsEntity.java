/*
 * Holds one news item's id, title and link as strings, read-only through getters and null when
 * unset.
 */
package com.selsavex.zixun.model.home.topic;

/**
 * A news item of a topic.
 */
public class TopicNewsEntity {

    private String id;

    private String title;

    private String link;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
