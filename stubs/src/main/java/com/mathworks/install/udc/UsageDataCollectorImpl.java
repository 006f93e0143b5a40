/*
 * Stand-in for the usage-data sender of the installer: it keeps the session's data and answers
 * its ping on this machine. It contacts no server and sends nothing.
 */
package com.mathworks.install.udc;

import com.google.inject.Inject;
import com.mathworks.instutil.logging.AppLogger;

import java.util.EnumMap;
import java.util.Map;

public final class UsageDataCollectorImpl implements UsageDataCollector {
    private final Map<UsageDataCollectorKey, Object> data = new EnumMap<UsageDataCollectorKey, Object>(UsageDataCollectorKey.class);
    private final AppLogger appLogger;

    @Inject
    public UsageDataCollectorImpl(final AppLogger appLogger) {
        this.appLogger = appLogger;
    }

    public synchronized void addData(final UsageDataCollectorKey key, final String value) {
        data.put(key, value);
    }

    public synchronized void addData(final UsageDataCollectorKey key, final long value) {
        data.put(key, value);
    }

    public synchronized void addData(final UsageDataCollectorKey key, final boolean value) {
        data.put(key, value);
    }

    public synchronized void addData(final UsageDataCollectorKey key, final Map<UsageDataCollectorKey, Object> values) {
        data.put(key, new EnumMap<UsageDataCollectorKey, Object>(values));
    }

    /**
     * Checks that the usage-data service answers; the stand-in answers here and sends nothing.
     */
    public synchronized void ping() {
        appLogger.debugMsg("Usage data service stand-in pinged; " + data.size() + " values kept, none sent");
    }
}
