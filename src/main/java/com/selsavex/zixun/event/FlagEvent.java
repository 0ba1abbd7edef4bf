/*
 * Carries one boolean. setFlag returns the event itself, so the event can be built and posted in
 * one expression.
 */
package com.selsavex.zixun.event;

/**
 * Login state change: flag true after a login, false after a logout.
 */
public class FlagEvent {

    private boolean flag;

    public boolean isFlag() {
        return flag;
    }

    public FlagEvent setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }
}
