/*
 * Carries the sent post's type as an int fixed at construction and read through getValue.
 */
package com.selsavex.zixun.event;

/**
 * Posted after a post was sent successfully; value is the post type (1 forum list, 2 community detail, 3 topic tabs).
 */
public class IndexEvent {

    private int value;

    public IndexEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
