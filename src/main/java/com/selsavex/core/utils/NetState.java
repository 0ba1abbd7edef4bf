/*
 * Holds the listener interface for connection changes.
 */
package com.selsavex.core.utils;

/**
 * Network state changes.
 */
public class NetState {

    /**
     * Told when the device gains or loses its network connection.
     */
    public interface OnNetChangedListener {

        void onNetConnected();

        void onNetDisconnected();
    }
}
