/*
 * Static helpers that pass a byte count to each observer in turn, and close a possibly null
 * resource while ignoring any IOException from close.
 */
package com.mathworks.instutil;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtil {

    private IOUtil() {
    }

    public static void updateObservers(final long bytes, final IOObserver... observers) throws InterruptedException {
        for (IOObserver observer : observers) {
            // An interrupt thrown by one observer stops the loop early.
            observer.updateBytes(bytes);
        }
    }

    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
