/*
 * Single-method callback that QPIEngine always invokes on the main thread.
 */
package com.selsavex.common.qopenengine;

/**
 * Receives a QPIEngine reply on the main thread.
 */
public interface ResponseCallback<T> {

    void onResponse(ApiResponse<T> response);
}
