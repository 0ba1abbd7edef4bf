// Stand-in for the Segment analytics client (modified fork): builds a client that keeps its context in memory and sends nothing.
package com.segment.analytics;

import android.content.Context;

/**
 * Plain stand-in: there is no write key or endpoint to talk to, so track() only checks its
 * arguments and drops the event.
 */
public class Analytics {

    private final Context context;
    private final String writeKey;
    private final String url;
    private final JiaAnalyticsContext analyticsContext;

    Analytics(Context context, String writeKey, String url, JiaAnalyticsContext analyticsContext) {
        this.context = context;
        this.writeKey = writeKey;
        this.url = url;
        this.analyticsContext = analyticsContext;
    }

    public JiaAnalyticsContext getAnalyticsContext() {
        return analyticsContext;
    }

    public void track(String event, Properties properties) {
        if (event == null || event.length() == 0) {
            throw new IllegalArgumentException("event must not be null or empty.");
        }
        // Nothing is uploaded by this stand-in.
    }

    public static class Builder {
        private final Context context;
        private final String writeKey;
        private String sessionId;
        private String url;

        public Builder(Context context, String writeKey) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            // A key of only spaces passes this check, while Segment's Builder rejects blank keys
            // and also requires the INTERNET permission, which is not checked here.
            if (writeKey == null || writeKey.length() == 0) {
                throw new IllegalArgumentException("writeKey must not be null or empty.");
            }
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.writeKey = writeKey;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Analytics build() {
            JiaAnalyticsContext analyticsContext = new JiaAnalyticsContext();
            analyticsContext.setSessionId(sessionId);
            return new Analytics(context, writeKey, url, analyticsContext);
        }
    }
}
