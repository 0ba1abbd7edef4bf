/*
 * Carries the code of a choice made on a label page and the one field that choice fills; the other
 * fields stay null. Subscribers read title, items or subtitle according to code. The code is fixed
 * at construction, while the payload is set afterwards through the setters.
 */
package com.selsavex.zixun.event;

import java.util.List;

/**
 * A choice made on the user label pages. code 0: stage picked (title), 1: styles picked (items),
 * 2: house type picked (subtitle).
 */
public class SelectEvent {

    private int code;
    private String title;
    private String subtitle;
    private List<String> items;

    public SelectEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
