package com.selsavex.zixun.event;

/**
 * Asks the post editor to hide the soft keyboard.
 */
public class KeyBoardEvent {
}
