/*
 * The String constructor fixes type to 2 along with the text. The int constructor leaves text
 * null, which suits type 3.
 */
package com.selsavex.zixun.event;

/**
 * Unread-message state: type 2 carries the unread count text to show, type 3 hides the badge.
 */
public class TypeEvent {

    private int type;
    private String text;

    public TypeEvent(int type) {
        this.type = type;
    }

    public TypeEvent(String text) {
        this.type = 2;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
