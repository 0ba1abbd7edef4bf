package com.selsavex.zixun.event;

/**
 * Posted on the RxBus by the home page to switch to the circle page.
 */
public class CirclePageEvent {
}
