/*
 * Runs an offline path that shows only a license agreement step and then hands off to the
 * build-installer workflow. The license switch and the context are both created once in the
 * constructor. The switch is shared by the agreement step and evaluateWorkflow. The context, the
 * caller's FIK model and the typical-install label text go to the branch.
 */
package com.mathworks.installwizard.workflow;

import com.mathworks.install.ValidatedFik;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.util.Properties;

final class DefaultOfflineWorkflow extends AbstractBranchingInstallWorkflow<Object> {
	private final Model<Boolean>		agreeToLicense;
	private final Model<ValidatedFik>	validatedFik;
	private final InstallWizardContext	installwizardContext;

	DefaultOfflineWorkflow(
			final InstallModelFactory modelFactory,
			final InstallCommandStepFactory commandStepFactory,
			final InstallWorkflowFactory workflowFactory,
			final Properties commandLineProperties,
			final Model<ValidatedFik> validatedFik) {
		super(modelFactory, commandStepFactory, workflowFactory, commandLineProperties);
		this.validatedFik = validatedFik;
		// The agreement step writes this switch and evaluateWorkflow reads it, so both must use
		// this same instance.
		this.agreeToLicense = modelFactory.createAgreeToLicenseSwitch();
		// Created once here, so every branch built by createNewBranch gets the same context
		// instance.
		this.installwizardContext = modelFactory.createContext();
	}

	@Override
	protected void construct(
			final PanelStepBuilder panelStepBuilder,
			final InstallCommandStepFactory commandStepFactory) {
		addStep(commandStepFactory.createLicenseAgreementStep(
				panelStepBuilder,
				agreeToLicense));
	}

	@Override
	protected Object evaluateWorkflow(final InstallWizardProperties commandLineProperties) {
		// Returns the switch's Boolean as a plain Object, so the result changes only when the
		// agreement choice changes.
		return agreeToLicense.get();
	}

	@Override
	protected Workflow createNewBranch(InstallWorkflowFactory workflowFactory, Properties commandLineProperties) {
		// The FIK model itself is passed rather than its value, so the branch reads whatever key
		// the model holds when it runs.
		return workflowFactory.createBuildInstallerWorkflow(
				commandLineProperties,
				validatedFik,
				WizardResourceKeys.TYPICALCUSTOM_LABEL_TYPICAL.getString(),
				installwizardContext);
	}
}
