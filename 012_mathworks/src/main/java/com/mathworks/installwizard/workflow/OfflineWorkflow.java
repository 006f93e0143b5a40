/*
 * Runs the offline entry path: a license agreement step, then a step asking whether the user has a
 * key and what it is. evaluateWorkflow packs the yes/no answer and, only when yes, the key text
 * into one string. createNewBranch reads the same switch to choose between the offline FIK
 * workflow with the entered key and the no-FIK workflow. All three models come from the factory in
 * the constructor.
 */
package com.mathworks.installwizard.workflow;

import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.util.Properties;

final class OfflineWorkflow extends AbstractBranchingInstallWorkflow<Object> {
	private final Model<Boolean>	agreeToLicense;
	private final Model<Boolean>	hasFik;
	private final Model<String>		fik;

	OfflineWorkflow(
			final InstallModelFactory modelFactory,
			final InstallCommandStepFactory commandStepFactory,
			final InstallWorkflowFactory workflowFactory,
			final Properties commandLineProperties) {
		super(modelFactory, commandStepFactory, workflowFactory, commandLineProperties);
		this.agreeToLicense = modelFactory.createAgreeToLicenseSwitch();
		this.hasFik = modelFactory.createHasFikSwitch();
		this.fik = modelFactory.createFikModel();
	}

	@Override
	protected void construct(
			final PanelStepBuilder panelStepBuilder,
			final InstallCommandStepFactory commandStepFactory) {
		addStep(commandStepFactory.createLicenseAgreementStep(
				panelStepBuilder,
				agreeToLicense));
		// The FIK step writes both hasFik and fik, which evaluateWorkflow and createNewBranch
		// later read.
		addStep(panelStepBuilder.buildFikStep(hasFik, fik));
	}

	@Override
	protected Object evaluateWorkflow(final InstallWizardProperties commandLineProperties) {
		// For example, hasFik true with key "abc" gives "trueabc", and hasFik false gives "false"
		// whatever the key holds. A null switch value throws NullPointerException on unboxing.
		final StringBuilder builder = new StringBuilder(Boolean.toString(hasFik.get()));
		if (hasFik.get()) {
			builder.append(fik.get());
		}
		return builder.toString();
	}

	@Override
	protected Workflow createNewBranch(
			final InstallWorkflowFactory workflowFactory,
			final Properties commandLineProperties) {
		// The key text is passed on only in the yes case; the no-FIK branch gets no key at all.
		if (hasFik.get()) {
			return workflowFactory.createOfflineFikWorkflow(fik.get(), commandLineProperties);
		} else {
			return workflowFactory.createNoFikWorkflow();
		}
	}
}
