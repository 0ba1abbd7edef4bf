/*
 * Base for request subscribers whose subclasses override onNext for data, onFinish for the end of
 * the request and optionally handleError. onError checks for a 401 reply and posts a
 * LoginRequiredEvent on the RxBus before handling the error, so any screen listening there can
 * react to an expired login.
 */
package com.selsavex.core.network.subscriber;

import android.content.Context;

import com.selsavex.core.RxBus;
import com.selsavex.core.network.event.LoginRequiredEvent;
import com.selsavex.core.utils.ToastUtils;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Subscriber for network requests. An error first posts a LoginRequiredEvent when the server
 * answered 401, then calls handleError once and onFinish once; a normal end calls onFinish once.
 * The default handleError shows a toast for other errors when a Context was given.
 */
public class NetworkSubscriber<T> extends Subscriber<T> {

    private static final int HTTP_UNAUTHORIZED = 401;

    private final Context context;

    public NetworkSubscriber() {
        this(null);
    }

    public NetworkSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        if (isLoginRequired(e)) {
            // Posted before handleError, so listeners get it even when a subclass's handleError
            // does nothing.
            RxBus.getInstance().post(new LoginRequiredEvent());
        }
        handleError(e);
        // A subscription ends with either onError or onCompleted, not both, so onFinish runs once
        // either way.
        onFinish();
    }

    @Override
    public void onCompleted() {
        onFinish();
    }

    /**
     * Called once for each failed request, after the login check.
     */
    public void handleError(Throwable e) {
        // A 401 gets no toast because the login event already covers it; the context only switches
        // the toast on, since ToastUtils shows it with the application context.
        if (context != null && !isLoginRequired(e)) {
            ToastUtils.show("网络异常，请稍后重试");
        }
    }

    /**
     * Called once when the request ends, whether it succeeded or failed.
     */
    public void onFinish() {
    }

    private static boolean isLoginRequired(Throwable e) {
        // True only for a Retrofit HttpException carrying status 401; network errors and other
        // codes give false.
        return e instanceof HttpException && ((HttpException) e).code() == HTTP_UNAUTHORIZED;
    }
}
