/*
 * Fills in the has-key variant of the shared FIK-entry flow. It adds no steps before FIK
 * validation and picks the network or non-network typical label from resource keys. It reports the
 * entered key text as the workflow's evaluated value. The inherited enteredFik model supplies that
 * value.
 */
package com.mathworks.installwizard.workflow;

import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.util.Properties;

final class HasFikWorkflow extends AbstractHasFikWorkflow {
	
	HasFikWorkflow(
			final InstallModelFactory modelFactory,
			final InstallCommandStepFactory commandStepFactory,
			final InstallWorkflowFactory workflowFactory,
			final String username,
			final Properties commandLineProperties) {
		// Delegates to the full constructor with a new context from the model factory; callers who
		// need to share a context use the other constructor.
		this(
			modelFactory,
			commandStepFactory,
			workflowFactory,
			username,
			modelFactory.createContext(),
			commandLineProperties);
	}

	HasFikWorkflow(
			final InstallModelFactory modelFactory,
			final InstallCommandStepFactory commandStepFactory,
			final InstallWorkflowFactory workflowFactory,
			final String username,
			final InstallWizardContext installWizardContext,
			final Properties commandLineProperties) {
		super(modelFactory,
				commandStepFactory,
				workflowFactory,
				username,
				installWizardContext,
				commandLineProperties);
	}

	@Override
	protected String evaluateWorkflow(final InstallWizardProperties commandLineProperties) {
		// The cast throws ClassCastException if the model holds a non-String value; a null value
		// passes through as null.
		return (String) enteredFik.get();
	}

	/**
	 * Intentionally empty, so FIK validation runs without any extra steps in front of it.
	 */
	@Override
	void addStepsBeforeFikValidation(
			final PanelStepBuilder panelStepBuilder,
			final InstallCommandStepFactory commandStepFactory) {
		// No-op
	}

	@Override
	protected String getNetworkTypicalLabelText() {
		// Label for a typical install when the network variant applies.
		return WizardResourceKeys.TYPICALCUSTOM_LABEL_TYPICAL_NETWORK.getString();
	}

	@Override
	protected String getNonNetworkTypicalLabelText() {
		return WizardResourceKeys.TYPICALCUSTOM_LABEL_TYPICAL.getString();
	}
}
