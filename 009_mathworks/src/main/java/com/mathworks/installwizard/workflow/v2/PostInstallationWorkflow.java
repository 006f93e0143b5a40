/*
 * Works out everything its panels show in the constructor: the download size, the notes text, the
 * two check box models and the activation properties. The final panel and the two closing command
 * steps share the same check box model objects. The path shown for deletion is the folder named
 * archives inside the installation folder, and the deletion step receives that installation
 * folder.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.InstallOption;
import com.mathworks.install.Installer;
import com.mathworks.install.ValidatedFik;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.ui.CheckBoxConfiguration;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.io.File;
import java.util.Properties;

/**
 * Notes panel, final panel with the activate and delete check boxes, then closing the UI, deleting
 * the archives downloaded into the installation folder and launching activation. The last two read
 * the check box models, so they stay after the final panel.
 */
final class PostInstallationWorkflow extends AbstractSimpleInstallWorkflow {
    private final Model<CheckBoxConfiguration> activateCheckBoxConfigurationModel;
    private final Model<CheckBoxConfiguration> deleteCheckBoxConfigurationModel;
    private final File installFolder;
    private final int downloadSize;
    private final String notesText;
    private final Properties activationProperties;

    PostInstallationWorkflow(final InstallModelFactory modelFactory,
                             final InstallCommandStepFactory commandStepFactory,
                             final Properties properties,
                             final File installFolder,
                             final Model<File> downloadFolderModel,
                             final InstallWizardContext context,
                             final Installer installer,
                             final InstallOption[] installOptions,
                             final ValidatedFik validatedFik,
                             final Model<Boolean> lnuOnly,
                             final Properties installerProperties,
                             final Model<String> jitInstallModel) {
        super(commandStepFactory);
        this.installFolder = installFolder;
        // download size in megabytes
        downloadSize = (int) (installer.getDownloadSize(installFolder) / 1048576L);
        notesText = context.buildNotesText(installFolder, installer.getSelectedAvailableProducts(), installOptions);
        activateCheckBoxConfigurationModel = modelFactory.createActivateCheckBoxConfigurationModel(validatedFik, installer);
        // Built from the rounded-down megabyte figure, the same number the final panel shows.
        deleteCheckBoxConfigurationModel = modelFactory.createDeleteCheckBoxConfigurationModel(downloadSize);
        // Built once from the properties given to the constructor and handed only to the activator
        // step.
        activationProperties = modelFactory.createProperties(properties).getProperties();
    }

    @Override
    protected void construct(final PanelStepBuilder panelStepBuilder, final InstallCommandStepFactory commandStepFactory) {
        addStep(panelStepBuilder.buildNotesStep(notesText));
        // Empty notes text tells the final panel there are no notes.
        addStep(panelStepBuilder.buildFinalPanelStep(activateCheckBoxConfigurationModel, deleteCheckBoxConfigurationModel,
                notesText.length() > 0, downloadSize, new File(installFolder, "archives").getAbsolutePath()));
        addStep(commandStepFactory.createCloseUIStep());
        // Receives the installation folder, not the archives path string built for the panel.
        addStep(commandStepFactory.createDeleteDWSArchivesStep(installFolder, deleteCheckBoxConfigurationModel));
        addStep(commandStepFactory.createLaunchActivatorStep(activateCheckBoxConfigurationModel, activationProperties));
    }
}
