/*
 * Holds one article as read from a reply: id, title, a time already formatted as text, view count,
 * image, entity type, link and source. It has only getters, so its fields are filled reflectively
 * by the parser and never by code here.
 */
package com.selsavex.zixun.model.article;

/**
 * An article of an account.
 */
public class ArticleEntity {

    private int id;

    private String title;

    /**
     * Kept as display text, so nothing here parses or reformats it.
     */
    private String formatTime;

    private int viewCount;

    private String img;

    private int entityType;

    private String link;

    private String source;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getImg() {
        return img;
    }

    public int getEntityType() {
        return entityType;
    }

    public String getLink() {
        return link;
    }

    public String getSource() {
        return source;
    }
}
