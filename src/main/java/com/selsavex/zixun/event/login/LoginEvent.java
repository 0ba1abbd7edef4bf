package com.selsavex.zixun.event.login;

/**
 * Posted on the RxBus by the phone login screen; the account login screen hands it to its presenter.
 */
public class LoginEvent {
}
