package com.selsavex.zixun.event;

/**
 * Posted by the recommend page on every scroll change of its list.
 */
public class NullEvent {
}
