/*
 * Carries the source page name, fixed in the constructor and read through getText.
 */
package com.selsavex.zixun.event;

/**
 * Search request posted on the RxBus; text is the name of the page it comes from ("Home", "Forum", "Question", ...).
 */
public class StringEvent {

    private String text;

    public StringEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
