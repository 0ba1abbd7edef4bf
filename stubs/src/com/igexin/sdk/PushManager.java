// Stand-in for the Getui PushManager: there is no push service, so initialize does nothing and no message ever arrives.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing, unlike Getui's PushManager, which starts the push service.
     */
    public void initialize(Context context) {
    }
}
