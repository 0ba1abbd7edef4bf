/*
 * One of the three methods is called per share, each with the same response type.
 */
package com.selsavex.share.core;

/**
 * Result of one share started through ShareSender.
 */
public interface ShareCallback {

    void onSuccess(JiaShareResponse response);

    void onFail(JiaShareResponse response);

    void onCancel(JiaShareResponse response);
}
