/*
 * Concrete stage factory, built by Guice injection. Its constructor forwards every dependency to
 * AbstractInstallWorkflowFactory. It also keeps its own references to the model and command-step
 * factories, which it uses to build the offline workflow.
 */
package com.mathworks.installwizard.workflow.v2;

import com.google.inject.Inject;
import com.mathworks.install.DownloaderBuilderFactory;
import com.mathworks.install.service.ServiceFactory;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.instutil.LicenseNumberProvider;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.licensefiles.LicenseLocationFactory;
import com.mathworks.instutil.system.HostIdProvider;
import com.mathworks.wizard.SourcePathProvider;
import com.mathworks.wizard.Workflow;

import java.util.Properties;

public final class InstallWorkflowFactoryImpl extends AbstractInstallWorkflowFactory {
    private final InstallModelFactory modelFactory;
    private final InstallCommandStepFactory commandStepFactory;

    /**
     * All eleven arguments are forwarded to the base constructor in the order received.
     */
    @Inject
    public InstallWorkflowFactoryImpl(final InstallModelFactory modelFactory, final InstallCommandStepFactory commandStepFactory,
                                      final HostIdProvider hostIdProvider, final Properties instProps,
                                      final ServiceFactory serviceFactory,
                                      final LicenseLocationFactory licenseLocationFactory,
                                      final SourcePathProvider sourcePathProvider,
                                      final DownloaderBuilderFactory downloaderBuilderFactory,
                                      final UsageDataCollector usageDataCollector,
                                      final Platform platform,
                                      final LicenseNumberProvider licenseNumberProvider) {
        super(modelFactory, commandStepFactory, hostIdProvider, instProps, serviceFactory, licenseLocationFactory, sourcePathProvider, downloaderBuilderFactory, usageDataCollector, platform, licenseNumberProvider);
        this.modelFactory = modelFactory;
        this.commandStepFactory = commandStepFactory;
    }

    /**
     * Passes this factory as the workflow factory, so the offline workflow's hand-offs go through
     * this same instance. Each call creates a new OfflineWorkflow.
     */
    public Workflow createOfflineWorkflow(final Properties instProps){
        return new OfflineWorkflow(modelFactory, commandStepFactory, this, instProps);
    }
}
