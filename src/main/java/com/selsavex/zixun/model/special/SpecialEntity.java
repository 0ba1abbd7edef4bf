/*
 * Holds a special's string id, its image address and its link, all read-only after parsing.
 */
package com.selsavex.zixun.model.special;

/**
 * A special (topic collection) item.
 */
public class SpecialEntity {

    private String id;

    private String img;

    private String link;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }
}
