/*
 * Holds one login flag, whose setter returns the event for chained construction.
 */
package com.selsavex.zixun.event;

/**
 * Login result posted on the RxBus by the new login screen.
 */
public class LoginEvent {

    private boolean login;

    public LoginEvent setLoggedIn(boolean login) {
        this.login = login;
        return this;
    }
}
