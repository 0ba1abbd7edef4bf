/*
 * Carries the source page name, set in the constructor and read by subscribers.
 */
package com.selsavex.zixun.event;

/**
 * Search request posted by the home tabs; page is the name of the page it comes from.
 */
public class PageEvent {

    private String page;

    public PageEvent(String page) {
        this.page = page;
    }

    public String getPage() {
        return page;
    }
}
