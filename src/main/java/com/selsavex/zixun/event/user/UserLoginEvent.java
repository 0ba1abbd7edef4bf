package com.selsavex.zixun.event.user;

/**
 * Posted on the RxBus after a signed-in user was saved.
 */
public class UserLoginEvent {
}
