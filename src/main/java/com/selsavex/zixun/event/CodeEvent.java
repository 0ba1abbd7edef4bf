/*
 * Carries a single tab index, set once in the constructor and read by subscribers.
 */
package com.selsavex.zixun.event;

/**
 * Asks the home screen to rebuild its channel tabs and select the tab at value.
 */
public class CodeEvent {

    private int value;

    public CodeEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
