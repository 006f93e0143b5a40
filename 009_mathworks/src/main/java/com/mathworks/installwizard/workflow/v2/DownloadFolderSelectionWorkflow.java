/*
 * Collects the download folder and checks it, then branches to reading the archives for that
 * folder. The folder is held once, as text in folderModel. downloadFolderModel is a File view over
 * that same text, so the panel, the steps that want a String and those that want a File all see
 * one value. The text is also the branch key: changing the folder rebuilds the read-archives
 * branch, while going back without changing it keeps that branch.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.instutil.AvailablePlatform;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.DefaultedModelImpl;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.model.PlatformModel;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.io.File;
import java.util.Properties;

/**
 * Download only: the download folder, then reading the archives to download for this platform.
 */
final class DownloadFolderSelectionWorkflow extends AbstractBranchingInstallWorkflow<String> {
    private final InstallWizardContext context;
    /**
     * Passed unchanged to the read-archives branch.
     */
    private final String fik;
    private final DefaultedModel<String> folderModel;
    private final DefaultedModel<File> downloadFolderModel;
    private final PlatformModel<AvailablePlatform> platformModel;
    /**
     * One array model lives as long as this workflow and is handed to every read-archives branch
     * it builds.
     */
    private final Model<String[]> archivesModel = new ModelImpl<String[]>();

    DownloadFolderSelectionWorkflow(final InstallModelFactory modelFactory,
                                    final InstallCommandStepFactory commandStepFactory,
                                    final InstallWorkflowFactory workflowFactory,
                                    final Properties properties,
                                    final InstallWizardContext context,
                                    final String fik) {
        super(modelFactory, commandStepFactory, workflowFactory, properties);
        this.context = context;
        this.fik = fik;
        // Starts with the path from the factory's download folder model as both its value and its
        // default.
        folderModel = new DefaultedModelImpl<String>(modelFactory.createDownloadFolderModel().get().getAbsolutePath());
        // The folder panel edits the path as text; the download steps read it as a File.
        downloadFolderModel = new DefaultedModel<File>() {
            @Override
            public File getDefault() {
                // Each call builds a new File from the current text, so nothing is cached between
                // reads.
                return new File(folderModel.getDefault());
            }

            @Override
            public File get() {
                return new File(folderModel.get());
            }

            @Override
            public void set(final File folder) {
                // Stores the absolute path, so a relative File set here comes back absolute.
                folderModel.set(folder.getAbsolutePath());
            }
        };
        platformModel = modelFactory.createPlatformModel();
    }

    @Override
    protected void construct(final PanelStepBuilder panelStepBuilder, final InstallCommandStepFactory commandStepFactory) {
        // Steps are added in this order: the folder panel first, then the character check on the
        // File view, then folder creation and the write-permission check on the text.
        addStep(panelStepBuilder.buildFolderSelectionStep(folderModel));
        addStep(commandStepFactory.createCheckDownloadPathForInvalidCharactersStep(downloadFolderModel));
        addStep(commandStepFactory.createCreateFolderIfItDoesNotAlreadyExistStep(folderModel));
        addStep(commandStepFactory.createCheckWritePermissionsStep(folderModel));
    }

    @Override
    protected String evaluateWorkflow(final InstallWizardProperties properties) {
        // Uses the exact text of the path, so "/tmp/dl" and "/tmp/dl/" count as different keys and
        // switching between them rebuilds the branch.
        return folderModel.get();
    }

    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory, final Properties properties) {
        return workflowFactory.createReadArchivesWorkflow(fik, properties, context, downloadFolderModel, platformModel, archivesModel);
    }
}
