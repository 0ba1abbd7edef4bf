/*
 * Carries a single answer total, set once in the constructor, with no setter to change it.
 */
package com.selsavex.zixun.ui.qjaccount.event;

/**
 * Posted with the server's total number of the user's answers.
 */
public class AnswerCountEvent {

    private int count;

    public AnswerCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
