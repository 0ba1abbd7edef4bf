package com.selsavex.zixun.event;

/**
 * Posted on the RxBus by the wait-answer screen when it is left after a question was skipped.
 */
public class BlankEvent {
}
