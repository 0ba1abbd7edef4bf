/*
 * Carries the login flag, fixed in the constructor and read through isLogin.
 */
package com.selsavex.zixun.event;

/**
 * Login state change: login true after a login, false after a logout.
 */
public class LoginStateEvent {

    private boolean login;

    public LoginStateEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
