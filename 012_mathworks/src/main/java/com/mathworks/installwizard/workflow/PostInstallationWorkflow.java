/*
 * Finishes an installation with a fixed sequence of steps and no branch. The constructor derives
 * the download size, the notes text, two checkbox models and the activation properties. construct
 * shows the notes and a final panel with activate and delete checkboxes. It then closes the UI,
 * deletes web-service archives and launches the activator, in that order. The final panel and the
 * later command steps share the same checkbox models, so the choices made on the panel drive those
 * steps.
 */
package com.mathworks.installwizard.workflow;

import com.mathworks.install.InstallOption;
import com.mathworks.install.Installer;
import com.mathworks.install.ValidatedFik;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.installwizard.workflow.v2.AbstractSimpleInstallWorkflow;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.ui.CheckBoxConfiguration;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.io.File;
import java.util.Properties;

final class PostInstallationWorkflow extends AbstractSimpleInstallWorkflow {
	private final Model<CheckBoxConfiguration>	activateCheckBoxConfigurationModel;
	private final Model<CheckBoxConfiguration>	deleteCheckBoxConfigurationModel;
	private final File							destinationFolder;
	private final int							downloadSize;
	private final String						notesText;
	private final InstallWizardProperties		activationCommandLineProperties;

	PostInstallationWorkflow(
			final InstallModelFactory modelFactory,
			final InstallCommandStepFactory commandStepFactory,
			final Properties properties,
			final File destinationFolder,
			final InstallWizardContext confirmationBuilder,
			final Installer installer,
			final InstallOption[] optionsSelectedByUser,
			final ValidatedFik validatedFik) {
		super(commandStepFactory);
		this.destinationFolder = destinationFolder;
		// download size in megabytes
		downloadSize = Long.valueOf(installer.getDownloadSize(this.destinationFolder) / 1048576L).intValue();
		notesText = confirmationBuilder.buildNotesText(
				destinationFolder,
				installer.getSelectedAvailableProducts(),
				optionsSelectedByUser);
		activateCheckBoxConfigurationModel = modelFactory.createActivateCheckBoxConfigurationModel(
				validatedFik,
				installer);
		// The delete checkbox is configured from the whole-megabyte figure, so sizes under 1 MB
		// reach it as 0.
		deleteCheckBoxConfigurationModel = modelFactory.createDeleteCheckBoxConfigurationModel(downloadSize);
		// Wraps the command-line properties for handing to the activator step at the end.
		activationCommandLineProperties = modelFactory.createProperties(properties);
	}

	@Override
	protected void construct(
			final PanelStepBuilder panelStepBuilder,
			final InstallCommandStepFactory commandStepFactory) {
		addStep(panelStepBuilder.buildNotesStep(notesText));
		// The flag is true only when the notes text is non-empty. The archives path is the
		// absolute path of the folder "archives" directly under the destination folder.
		addStep(panelStepBuilder.buildFinalPanelStep(
				activateCheckBoxConfigurationModel,
				deleteCheckBoxConfigurationModel,
				notesText.length() > 0,
				downloadSize,
				new File(destinationFolder, "archives").getAbsolutePath()));
		// The UI closes before the delete and activator steps, so those two run after the GUI is
		// gone.
		addStep(commandStepFactory.createCloseUIStep());
		// Reads the delete checkbox model that the final panel edits, so the user's choice there
		// decides whether archives are deleted.
		addStep(commandStepFactory.createDeleteDWSArchivesStep(
				destinationFolder,
				deleteCheckBoxConfigurationModel));
		// Reads the activate checkbox model that the final panel edits.
		addStep(commandStepFactory.createLaunchActivatorStep(
				activateCheckBoxConfigurationModel,
				activationCommandLineProperties.getProperties()));
	}
}
