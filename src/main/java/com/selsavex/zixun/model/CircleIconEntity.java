/*
 * Read-only holder for one icon entry; every field, id included, is a String.
 */
package com.selsavex.zixun.model;

/**
 * A circle icon entry: id, title, icon and the page it opens.
 */
public class CircleIconEntity {

    private String id;

    private String title;

    private String iconUrl;

    private String targetPage;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTargetPage() {
        return targetPage;
    }
}
