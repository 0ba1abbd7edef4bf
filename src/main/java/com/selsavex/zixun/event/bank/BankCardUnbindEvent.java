package com.selsavex.zixun.event.bank;

/**
 * Tells the withdraw screen that the bank card was unbound.
 */
public class BankCardUnbindEvent {
}
