/*
 * Carries a single post total, set once in the constructor, with no setter to change it.
 */
package com.selsavex.zixun.ui.qjaccount.event;

/**
 * Posted with the server's total number of the user's posts.
 */
public class PostCountEvent {

    private int count;

    public PostCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
