/*
 * Drives a NetworkSubscriber with a single error or a completion. It checks that handleError and
 * onFinish each run once, and that a LoginRequiredEvent reaches RxBus only for HTTP 401.
 * collectLoginEvents listens on the shared bus only around the subscription, so it collects just
 * the events posted during it.
 */
package com.selsavex.core.network.subscriber;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.selsavex.core.RxBus;
import com.selsavex.core.network.event.LoginRequiredEvent;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class NetworkSubscriberTest {

    private static class CountingSubscriber extends NetworkSubscriber<String> {
        int errors;
        int finishes;

        @Override
        public void handleError(Throwable e) {
            // Calling super keeps the base error handling, including any LoginRequiredEvent post,
            // inside the path being counted.
            super.handleError(e);
            errors++;
        }

        @Override
        public void onFinish() {
            finishes++;
        }
    }

    private static HttpException httpError(int code) {
        // Builds a Retrofit HttpException carrying the given status code and an empty body with no
        // media type.
        return new HttpException(Response.error(code, ResponseBody.create(null, "")));
    }

    private static List<LoginRequiredEvent> collectLoginEvents(Throwable error, CountingSubscriber subscriber) {
        final List<LoginRequiredEvent> events = new ArrayList<>();
        Subscription s = RxBus.getInstance().toObservable().ofType(LoginRequiredEvent.class)
                .subscribe(new Action1<LoginRequiredEvent>() {
                    @Override
                    public void call(LoginRequiredEvent event) {
                        events.add(event);
                    }
                });
        // Observable.error delivers onError during subscribe on the calling thread, so the events
        // are in the list before the listener is removed.
        Observable.<String>error(error).subscribe(subscriber);
        s.unsubscribe();
        return events;
    }

    @Test
    public void errorCallsEachHookOnce() {
        CountingSubscriber subscriber = new CountingSubscriber();
        List<LoginRequiredEvent> events = collectLoginEvents(new IOException("offline"), subscriber);

        assertEquals(1, subscriber.errors);
        assertEquals(1, subscriber.finishes);
        // An IOException is not an HTTP response, so no login event is expected.
        assertEquals(0, events.size());
    }

    @Test
    public void unauthorizedPostsLoginRequired() {
        CountingSubscriber subscriber = new CountingSubscriber();
        List<LoginRequiredEvent> events = collectLoginEvents(httpError(401), subscriber);

        assertEquals(1, events.size());
        assertEquals(1, subscriber.errors);
        assertEquals(1, subscriber.finishes);
    }

    @Test
    public void otherHttpErrorPostsNothing() {
        List<LoginRequiredEvent> events = collectLoginEvents(httpError(500), new CountingSubscriber());

        assertEquals(0, events.size());
    }

    @Test
    public void completionCallsFinishOnce() {
        CountingSubscriber subscriber = new CountingSubscriber();
        Observable.just("ok").subscribe(subscriber);

        assertEquals(0, subscriber.errors);
        // Completing without an error still reaches onFinish exactly once.
        assertEquals(1, subscriber.finishes);
    }
}
