/*
 * Supplies the concrete offline workflow on top of AbstractInstallWorkflowFactory, which receives
 * every injected dependency and provides the other factory methods. The model factory and command
 * step factory are also kept here because createOfflineWorkflow needs them. This factory hands
 * itself to each new OfflineWorkflow as that workflow's factory, so branches taken from it are
 * created through this same instance.
 */
package com.mathworks.installwizard.workflow.v2;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.mathworks.install.DownloaderBuilderFactory;
import com.mathworks.install.service.ServiceFactory;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.instutil.LicenseNumberProvider;
import com.mathworks.instutil.MinimalProducts;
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
     * Guice builds this through constructor injection. The install root arrives as the string
     * bound under the name clientString and is passed to the base class unchanged.
     */
    @Inject
    public InstallWorkflowFactoryImpl(final InstallModelFactory modelFactory, InstallCommandStepFactory commandStepFactory, final HostIdProvider hostIdProvider, final Properties systemProperties, final ServiceFactory serviceFactory, final LicenseLocationFactory licenseLocationFactory, final SourcePathProvider sourcePathProvider, final DownloaderBuilderFactory downloaderBuilderFactory, final UsageDataCollector udc, final Platform platform, final LicenseNumberProvider licenseNumberProvider, final MinimalProducts minimalProducts, @Named("clientString") final String rootDir) {

        super(modelFactory, commandStepFactory, hostIdProvider, systemProperties, serviceFactory, licenseLocationFactory, sourcePathProvider,
                downloaderBuilderFactory, udc, platform, licenseNumberProvider, minimalProducts, rootDir);
        this.modelFactory = modelFactory;
        this.commandStepFactory = commandStepFactory;
    }

    @Override
    public Workflow createOfflineWorkflow(Properties properties) {
        return new OfflineWorkflow(modelFactory, commandStepFactory, this, properties);
    }
}
