package com.selsavex.zixun.event.bank;

/**
 * Posted on the RxBus after a bank card was unbound successfully.
 */
public class BankCardChangedEvent {
}
