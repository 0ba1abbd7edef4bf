/*
 * Callback that QPIEngine fires for any HTTP 401, on the thread that read the reply rather than
 * the main thread.
 */
package com.selsavex.common.qopenengine;

/**
 * Told when the server refuses a request's sign (HTTP 401), so the signer drops its SignInfo.
 */
public interface SignListener {

    void onSignExpired();
}
