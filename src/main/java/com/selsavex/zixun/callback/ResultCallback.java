/*
 * Groups the success-or-failure listener through which request results are delivered.
 */
package com.selsavex.zixun.callback;

/**
 * Callback types for presenter requests.
 */
public class ResultCallback {

    public interface ResultListener<T, E> {
        void onSuccess(T result);

        void onFailure(E error);
    }
}
