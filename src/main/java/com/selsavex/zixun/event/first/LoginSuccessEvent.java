package com.selsavex.zixun.event.first;

/**
 * Posted on the RxBus by the account login screen after a login; the phone login screen then moves on.
 */
public class LoginSuccessEvent {
}
