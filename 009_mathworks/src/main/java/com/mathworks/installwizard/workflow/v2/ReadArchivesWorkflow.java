/*
 * For download-only runs, starts reading the archives in the download folder, finishes the
 * reading, then fills a holder with a downloader builder from the given factory. The value it
 * evaluates to is the download folder's absolute path. When a branch is created, it stores the
 * builder's installer names in the shared archives model. It then hands the builder holder, the
 * folder and platform models, fik and context to the download-only workflow.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.DownloaderBuilder;
import com.mathworks.install.DownloaderBuilderFactory;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.instutil.AvailablePlatform;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.model.PlatformModel;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.io.File;
import java.util.Properties;

/**
 * Download only: reads the archives already in the download folder and creates the downloader
 * builder and its list of installers for the download workflow.
 */
final class ReadArchivesWorkflow extends AbstractBranchingInstallWorkflow<String> {
    private final String fik;
    private final InstallWizardContext context;
    private final DefaultedModel<File> downloadFolderModel;
    private final PlatformModel<AvailablePlatform> platformModel;
    private final DownloaderBuilderFactory downloaderBuilderFactory;
    private final Model<String[]> archivesModel;
    /**
     * Starts empty and is filled by the get-downloader-builder step; createNewBranch reads it, so
     * it relies on that step having run first.
     */
    private final Model<DownloaderBuilder> downloaderBuilderModel = new ModelImpl<DownloaderBuilder>();

    ReadArchivesWorkflow(final InstallModelFactory modelFactory,
                         final InstallCommandStepFactory commandStepFactory,
                         final String fik,
                         final Properties properties,
                         final InstallWizardContext context,
                         final DefaultedModel<File> downloadFolderModel,
                         final PlatformModel<AvailablePlatform> platformModel,
                         final InstallWorkflowFactory workflowFactory,
                         final DownloaderBuilderFactory downloaderBuilderFactory,
                         final Model<String[]> archivesModel) {
        super(modelFactory, commandStepFactory, workflowFactory, properties);
        this.fik = fik;
        this.context = context;
        this.downloadFolderModel = downloadFolderModel;
        this.platformModel = platformModel;
        this.downloaderBuilderFactory = downloaderBuilderFactory;
        this.archivesModel = archivesModel;
    }

    @Override
    protected void construct(final PanelStepBuilder panelStepBuilder, final InstallCommandStepFactory commandStepFactory) {
        // The folder is read once, when construct runs, and passed as a one-element array.
        addStep(commandStepFactory.createStartReadingArchivesStep(new File[] {downloadFolderModel.get()}));
        // Placed between the start of the read and the builder step, which keeps the builder step
        // after the reading is finished.
        addStep(commandStepFactory.createFinishReadingArchivesStep());
        addStep(commandStepFactory.createGetDownloaderBuilderStep(downloaderBuilderFactory, downloaderBuilderModel));
    }

    @Override
    protected String evaluateWorkflow(final InstallWizardProperties properties) {
        // Absolute, so a relative folder and its absolute form give the same value.
        return downloadFolderModel.get().getAbsolutePath();
    }

    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory, final Properties properties) {
        // Stored before the branch is made, so the archives model holds the installer names of the
        // builder this workflow obtained.
        archivesModel.set(downloaderBuilderModel.get().getAllInstallerNames());
        return workflowFactory.createDownloadOnlyWorkflow(fik, properties, context, downloadFolderModel,
                downloaderBuilderModel, platformModel);
    }
}
