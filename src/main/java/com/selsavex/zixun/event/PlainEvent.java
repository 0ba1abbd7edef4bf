package com.selsavex.zixun.event;

/**
 * Posted after the home banners load while the guide is not shown; the home screen then sets up its guide.
 */
public class PlainEvent {
}
