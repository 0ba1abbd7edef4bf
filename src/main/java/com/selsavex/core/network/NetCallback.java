/*
 * Adds onCache to Retrofit's Callback; NetRequest calls it with the stored body before sending the
 * call.
 */
package com.selsavex.core.network;

import retrofit2.Callback;

/**
 * Callback of a NetRequest: onCache gets the cached body before the call's own
 * onResponse/onFailure.
 */
public interface NetCallback<T> extends Callback<T> {

    void onCache(T result);
}
