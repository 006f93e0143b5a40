package com.mathworks.install.udc;

import java.util.Map;

/**
 * Collects usage data of an installer session and sends it with ping.
 */
public interface UsageDataCollector {
    void addData(UsageDataCollectorKey key, String value);

    void addData(UsageDataCollectorKey key, long value);

    void addData(UsageDataCollectorKey key, boolean value);

    void addData(UsageDataCollectorKey key, Map<UsageDataCollectorKey, Object> values);

    void ping();
}
