/*
 * Closes a possibly null stream quietly, so callers can do it in a finally block without a nested
 * try.
 */
package com.selsavex.zixun.util;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {

    /** Closes the stream if there is one, ignoring a failure to close. */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
