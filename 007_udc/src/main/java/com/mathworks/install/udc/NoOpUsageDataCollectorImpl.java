package com.mathworks.install.udc;

public class NoOpUsageDataCollectorImpl implements UsageDataCollector {

    @Override
    public void addData(final UsageDataCollectorKey key, final Object value) {
    }

    @Override
    public void ping() {
    }
}
