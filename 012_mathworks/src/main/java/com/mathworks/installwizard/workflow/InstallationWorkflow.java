/*
 * Performs an installation and then branches to post-installation. The constructor builds the
 * confirmation text and the install background task once. It also keeps a copy of the install
 * options. construct applies those options to the installer, shows the confirmation, loads
 * file-list data for the target folder and runs the task behind a status panel. evaluateWorkflow
 * always yields an empty string. createNewBranch always returns the post-installation workflow
 * with the same installer, folder, context, FIK and options.
 */
package com.mathworks.installwizard.workflow;

import com.mathworks.install.InstallOption;
import com.mathworks.install.Installer;
import com.mathworks.install.ValidatedFik;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.io.File;
import java.util.Properties;

final class InstallationWorkflow extends AbstractBranchingInstallWorkflow<String> {
	private final BackgroundTask		installTask;
	private final String				confText;
	private final Installer				install;
	private final InstallWizardContext	installWizardContext;
	private final ValidatedFik			fik;
	private final InstallOption[]		installOptions;
	private File						installationFolder;

	InstallationWorkflow(
			final InstallModelFactory modelFactory,
			final InstallCommandStepFactory commandStepFactory,
			final InstallWorkflowFactory workflowFactory,
			final Installer install,
			final File installationFolder,
			final InstallWizardContext installWizardContext,
			final Properties commandLineProperties,
			final ValidatedFik fik,
			final InstallOption[] installOptions) {
		super(modelFactory, commandStepFactory, workflowFactory, commandLineProperties);
		this.install = install;
		this.installWizardContext = installWizardContext;
		this.fik = fik;
		// The array is cloned shallowly, so later changes to the caller's array do not alter these
		// options, but the InstallOption objects are still shared.
		this.installOptions = installOptions.clone();
		this.installationFolder = installationFolder;
		// Computed once at construction, so the confirmation shows the installer's state at that
		// moment, not at display time.
		confText = installWizardContext.buildConfirmationText(installationFolder, install);
		// A single task instance serves both the status panel and the run step, so the panel
		// reports on the task that actually runs.
		installTask = modelFactory.createInstallTask(install, installationFolder);
	}

	@Override
	protected void construct(
			final PanelStepBuilder panelStepBuilder,
			final InstallCommandStepFactory commandStepFactory) {
		// Options are applied to the installer before any later step uses it.
		addStep(commandStepFactory.createApplyInstallationOptionSelection(
				install,
				installOptions));
		addStep(panelStepBuilder.buildConfirmationStep(confText));
		addStep(commandStepFactory.createLoadFileListDataStep(installationFolder));
		addStep(commandStepFactory.createRunTaskStep(
				panelStepBuilder.buildStatusStep(installTask, false), installTask));
	}

	@Override
	protected String evaluateWorkflow(final InstallWizardProperties commandLineProperties) {
		// Constant result, so the evaluated value never depends on input.
		return "";
	}

	@Override
	protected Workflow createNewBranch(
			final InstallWorkflowFactory workflowFactory,
			final Properties commandLineProperties) {
		// Passes the cloned options array stored in the constructor.
		return
				workflowFactory.createPostInstallationWorkflow(commandLineProperties, installationFolder, installWizardContext, fik, install, installOptions);
	}
}
