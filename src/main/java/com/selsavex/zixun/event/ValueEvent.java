/*
 * Carries one int channel value, fixed at construction.
 */
package com.selsavex.zixun.event;

/**
 * Asks the home screen to open the channel screen for value.
 */
public class ValueEvent {

    private int value;

    public ValueEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
