/*
 * Relays any object from post to the current subscribers through one shared Subject. The instance
 * is created lazily on first use.
 */
package com.selsavex.core;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus. An event posted here reaches every subscriber of toObservable() that is
 * subscribed at the moment of the post; nothing is replayed to later subscribers.
 */
public class RxBus {

    private static volatile RxBus instance;

    /**
     * A bare PublishSubject must not receive onNext from several threads at once;
     * SerializedSubject wraps it so posts from different threads are delivered one at a time.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    private RxBus() {
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public Observable<Object> toObservable() {
        // asObservable hides the Subject, so subscribers can listen but cannot push events into
        // the bus themselves.
        return bus.asObservable();
    }
}
