/*
 * Holds a salt and its expiry, which isExpire checks against the current wall-clock time.
 */
package com.selsavex.common.qopenengine;

/**
 * The signing salt handed out by the server (QPIEngine.requestSign) and when it stops being
 * valid.
 */
public class SignInfo {

    public String salt;
    /**
     * Milliseconds since the epoch.
     */
    public long expireTime;

    public boolean isExpire() {
        // An expireTime of 0 always reads as expired.
        return System.currentTimeMillis() >= expireTime;
    }
}
