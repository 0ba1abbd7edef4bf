/*
 * Carries a type code and an optional message. The one-argument constructor leaves message null,
 * which suits types 1 and 3, which carry no text.
 */
package com.selsavex.zixun.event;

/**
 * Message centre event: type 1 asks to open the message centre, 2 shows the unread badge with
 * message, 3 hides it.
 */
public class MessageEvent {

    private int type;
    private String message;

    public MessageEvent(int type) {
        this.type = type;
    }

    public MessageEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
