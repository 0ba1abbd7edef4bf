/*
 * Carries a single question total, set once in the constructor, with no setter to change it.
 */
package com.selsavex.zixun.ui.qjaccount.event;

/**
 * Posted with the server's total number of the user's questions.
 */
public class QuestionCountEvent {

    private int count;

    public QuestionCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
