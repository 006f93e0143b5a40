/*
 * Hands CPU information collection to UdcUtil, passing matlabRoot, a new PlatformImpl, the shared
 * executor and the usage data collector that receives the results. The step returns true whenever
 * collectCpuInfo returns normally, so the collection never itself turns the wizard back.
 */
package com.mathworks.installwizard.command;

import com.mathworks.install.udc.UdcUtil;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.instutil.PlatformImpl;

import java.util.concurrent.ExecutorService;

class CollectUdcCpuInfoStep extends AbstractCommandStep {

    private final String matlabRoot;
    private final UsageDataCollector usageDataCollector;
    private final ExecutorService executorService;

    
    public CollectUdcCpuInfoStep(final String matlabRoot, final UsageDataCollector usageDataCollector, final ExecutorService executorService){
        this.matlabRoot = matlabRoot;
        this.usageDataCollector = usageDataCollector;
        this.executorService = executorService;
    }
    @Override
    protected boolean forwardVisitStep() {
        UdcUtil.collectCpuInfo(matlabRoot, new PlatformImpl(), executorService, usageDataCollector);
        return true;
    }
    
}
