/*
 * Event object whose handled flag lets the receivers of one post agree that only one acts.
 */
package com.selsavex.core.network.event;

/**
 * Posted on the RxBus when an action needs a signed-in user. The first receiver that handles it
 * marks it handled, so only one screen opens the login page.
 */
public class LoginRequiredEvent {

    /**
     * False until a receiver sets it.
     */
    private boolean handled;

    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}
