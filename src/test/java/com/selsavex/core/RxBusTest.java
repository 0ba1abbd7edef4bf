/*
 * Checks RxBus delivery: posts reach only the subscribers present at that time, with no replay;
 * ofType filters by class; and unsubscribing ends delivery. The bus is one shared instance, so
 * every test unsubscribes what it added. Assertions run right after posting with no waiting, so
 * delivery is expected before post returns.
 */
package com.selsavex.core;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import rx.Subscription;
import rx.functions.Action1;

public class RxBusTest {

    private static class Recorder<T> implements Action1<T> {
        /**
         * Keeps events in arrival order for the assertions.
         */
        final List<T> events = new ArrayList<>();

        @Override
        public void call(T event) {
            events.add(event);
        }
    }

    @Test
    public void deliversOnlyToSubscribersPresentAtPost() {
        RxBus bus = RxBus.getInstance();
        Recorder<Object> early = new Recorder<>();
        Subscription s1 = bus.toObservable().subscribe(early);
        bus.post("first");
        Recorder<Object> late = new Recorder<>();
        Subscription s2 = bus.toObservable().subscribe(late);
        bus.post("second");
        s1.unsubscribe();
        s2.unsubscribe();

        // early saw both posts, while late subscribed after "first" and so saw only "second".
        assertEquals(2, early.events.size());
        assertEquals(1, late.events.size());
        assertEquals("second", late.events.get(0));
    }

    @Test
    public void ofTypeKeepsOnlyThatType() {
        Recorder<Integer> numbers = new Recorder<>();
        Subscription s = RxBus.getInstance().toObservable().ofType(Integer.class).subscribe(numbers);
        // ofType drops "text", and 7 arrives as an Integer.
        RxBus.getInstance().post("text");
        RxBus.getInstance().post(7);
        s.unsubscribe();

        assertEquals(1, numbers.events.size());
        assertEquals(Integer.valueOf(7), numbers.events.get(0));
    }

    @Test
    public void unsubscribeStopsDelivery() {
        Recorder<Object> recorder = new Recorder<>();
        Subscription s = RxBus.getInstance().toObservable().subscribe(recorder);
        s.unsubscribe();
        RxBus.getInstance().post("after");

        assertEquals(0, recorder.events.size());
    }
}
