/*
 * Guice-injected concrete factory. It hands the shared collaborators to the base class and keeps
 * its own references to the model and command step factories, since the base class's are private.
 * It also keeps an injected validated fik, because it adds the offline workflow, which the base
 * class does not build.
 */
package com.mathworks.installwizard.workflow;

import com.google.inject.Inject;
import com.mathworks.install.ValidatedFik;
import com.mathworks.install.service.ServiceFactory;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.Registry;
import com.mathworks.instutil.licensefiles.LicenseLocationFactory;
import com.mathworks.instutil.system.HostIdProvider;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.ModelImpl;

import java.util.Properties;

public final class DefaultInstallWorkflowFactory extends AbstractInstallWorkflowFactory {
	
	private final InstallModelFactory modelFactory;
	private final InstallCommandStepFactory cmdStepFactory;
    private final ValidatedFik validatedFik;
	
	@Inject
	DefaultInstallWorkflowFactory(final InstallModelFactory modelFactory,
			final InstallCommandStepFactory commandStepFactory,
			final HostIdProvider hostIdProvider,
			final Properties installerProperties,
            final ServiceFactory serviceFactory,
            final LicenseLocationFactory licenseLocationFactory,
            final ValidatedFik validatedFik,
			final Platform platform,
			final Registry registry) {
		super(modelFactory, commandStepFactory, hostIdProvider, installerProperties, serviceFactory, licenseLocationFactory, platform, registry);
		this.modelFactory = modelFactory;
		this.cmdStepFactory = commandStepFactory;
	    this.validatedFik = validatedFik;
	}

	@Override
	public Workflow createOfflineWorkflow(final Properties propertiesSaved) {
	    // Each call wraps the injected validated fik in a new model, so separate offline workflows
	    // never share one model object, although they start from the same fik.
	    return new DefaultOfflineWorkflow(this.modelFactory, 
	    									this.cmdStepFactory, 
	    									this, 
	    									propertiesSaved, new ModelImpl<>(this.validatedFik));
	}
}
