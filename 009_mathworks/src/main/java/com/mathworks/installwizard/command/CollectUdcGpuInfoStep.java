/*
 * Hands GPU information collection to UdcUtil, passing matlabRoot, a new PlatformImpl, the shared
 * executor and the collector that receives the results. Note the constructor takes the executor
 * before the collector, the reverse of the CPU step; the step returns true whenever collectGpuInfo
 * returns normally.
 */
package com.mathworks.installwizard.command;

import com.mathworks.install.udc.UdcUtil;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.instutil.PlatformImpl;

import java.util.concurrent.ExecutorService;

public class CollectUdcGpuInfoStep extends AbstractCommandStep {

    private final String matlabRoot;
    private final ExecutorService executorService;
    private final UsageDataCollector usageDataCollector;


    public CollectUdcGpuInfoStep(final String matlabRoot, final ExecutorService executorService, final UsageDataCollector usageDataCollector){
        this.matlabRoot = matlabRoot;
        this.executorService = executorService;
        this.usageDataCollector = usageDataCollector;
    }

    @Override
    protected boolean forwardVisitStep() {
        UdcUtil.collectGpuInfo(matlabRoot, new PlatformImpl(), executorService, usageDataCollector);
        return true;
    }

}
