package com.selsavex.zixun.event;

/**
 * Tells the recommend page to re-read the saved bonus flag and show or hide the bonus icon.
 */
public class EmptyEvent {
}
