package com.selsavex.common.qopenengine;

import java.util.Map;

/**
 * Signs QPIEngine requests.
 */
public interface SignProvider {

    /**
     * The headers to send with a request body (for example app key, session, time and sign).
     */
    Map<String, String> getSignHeaders(String body);
}
