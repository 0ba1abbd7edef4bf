// Stand-in for the Segment analytics fork's JiaAnalyticsContext: the context map sent with every event, holding the session id.
package com.segment.analytics;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Read and written from the tracking thread and the caller's thread, so it is a concurrent map.
 */
public class JiaAnalyticsContext extends ConcurrentHashMap<String, Object> {

    public void setSessionId(String sessionId) {
        if (sessionId == null) {
            remove("session_id");
        } else {
            put("session_id", sessionId);
        }
    }
}
