package com.mathworks.install.udc;

import com.google.inject.ImplementedBy;

import java.io.IOException;

@ImplementedBy(UsageDataCollectorImpl.class)
public interface UsageDataCollector {

    void addData(UsageDataCollectorKey key, Object value);

    /**
     * Sends the data collected so far to the usage-data service.
     */
    void ping() throws IOException;
}
