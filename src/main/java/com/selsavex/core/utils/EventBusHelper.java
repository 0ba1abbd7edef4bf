/*
 * Keeps a thread-safe, weakly held set of receivers; register and unregister only add to or remove
 * from it.
 */
package com.selsavex.core.utils;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the set of registered receivers (activities register in onCreate and unregister in
 * onDestroy). Events themselves travel on the RxBus; a receiver is held weakly, so one that is
 * never unregistered is not leaked.
 */
public class EventBusHelper {

    private static final EventBusHelper INSTANCE = new EventBusHelper();

    /**
     * A WeakHashMap backs the set, so an entry goes away once its receiver is garbage collected;
     * the synchronized wrapper keeps adds and removes from several threads consistent.
     */
    private final Set<Object> receivers = Collections.newSetFromMap(
            Collections.synchronizedMap(new WeakHashMap<Object, Boolean>()));

    private EventBusHelper() {
    }

    public static EventBusHelper getInstance() {
        return INSTANCE;
    }

    public void register(Object receiver) {
        // Registering the same receiver twice leaves one entry, and one unregister removes it.
        receivers.add(receiver);
    }

    public void unregister(Object receiver) {
        receivers.remove(receiver);
    }
}
