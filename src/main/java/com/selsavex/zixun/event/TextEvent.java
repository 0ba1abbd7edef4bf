/*
 * Carries one sort-order string, set at construction.
 */
package com.selsavex.zixun.event;

/**
 * Carries a new sort order ("order_by" value) for the post pages.
 */
public class TextEvent {

    private String text;

    public TextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
