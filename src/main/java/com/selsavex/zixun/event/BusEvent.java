/*
 * Carries one boolean, set through a chained setter that returns the event so it can be built and
 * posted in one expression.
 */
package com.selsavex.zixun.event;

/**
 * Login result posted on the RxBus by the login screen. isLogin() and isSuccess() both read the
 * login flag.
 */
public class BusEvent {

    private boolean login;

    public boolean isLogin() {
        return login;
    }

    public boolean isSuccess() {
        return login;
    }

    public BusEvent setLoggedIn(boolean login) {
        this.login = login;
        return this;
    }
}
