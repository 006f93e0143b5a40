/*
 * Runs the online entry path: it connects to services and then shows the license agreement. Its
 * evaluated value is "true" or "false" from the agreement switch. The next workflow is always the
 * login panel, whatever that switch holds.
 */
package com.mathworks.installwizard.workflow;

import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.util.Properties;

public final class OnlineWorkflow extends AbstractBranchingInstallWorkflow<String> {
	private final Model<Boolean>	agreeToLicense;

	OnlineWorkflow(
			final InstallModelFactory modelFactory,
			final InstallCommandStepFactory commandStepFactory,
			final InstallWorkflowFactory workflowFactory,
			final Properties commandLineProperties) {
		super(modelFactory, commandStepFactory, workflowFactory, commandLineProperties);
		this.agreeToLicense = modelFactory.createAgreeToLicenseSwitch();
	}

	@Override
	protected void construct(
			final PanelStepBuilder panelStepBuilder,
			final InstallCommandStepFactory commandStepFactory) {
		// Added first, so the connection step runs before the agreement panel.
		addStep(commandStepFactory.createConnectToServicesStep());
		addStep(commandStepFactory.createLicenseAgreementStep(
				panelStepBuilder,
				agreeToLicense));
	}

	@Override
	protected String evaluateWorkflow(final InstallWizardProperties commandLineProperties) {
		// A null switch value throws NullPointerException when unboxed for Boolean.toString.
		return Boolean.toString(agreeToLicense.get());
	}

	@Override
	protected Workflow createNewBranch(
			final InstallWorkflowFactory workflowFactory,
			final Properties commandLineProperties) {
		// Branches to the login panel unconditionally; the agreement value does not affect the
		// choice.
		return workflowFactory.createLoginPanelWorkflow(commandLineProperties);
	}
}
