/*
 * Builds the fixed step sequence for the download-only path. It checks product dependencies and
 * free space, then shows a confirmation panel and loads the file list. Next it runs the download
 * as a background task behind a status panel and shows a final panel with the size in megabytes.
 * Last it closes the UI and opens the download location through a dedicated step. Every input
 * except the folder model is computed once in the constructor, so construct only wires these
 * prebuilt objects into steps in a fixed order. The final panel and the last step share one
 * check-box configuration model.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.Downloader;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.instutil.AvailablePlatform;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.DefaultedModelImpl;
import com.mathworks.wizard.model.FileSystem;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.PlatformModel;
import com.mathworks.wizard.ui.CheckBoxConfiguration;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.io.File;

final class DownloadConfirmationPanelWorkflow extends AbstractSimpleInstallWorkflow {
    private final FileSystem fileSystem;
    private final String confirmationText;
    private final BackgroundTask downloadTask;
    private final int downloadSize;
    private final File downloadFile;
    private final Model<CheckBoxConfiguration> openLocationCheckBoxConfigurationModel;
    private DefaultedModel<File> downloadFolderModel;
    private Downloader downloader;

    DownloadConfirmationPanelWorkflow(final InstallModelFactory modelFactory, final InstallCommandStepFactory commandFactory,
                                      final Downloader downloader, final InstallWizardContext installWizardContext,
                                      final DefaultedModel<File> downloadFolderModel, final FileSystem fileSystem,
                                      final PlatformModel<AvailablePlatform> platformModel) {
        super(commandFactory);
        this.downloader = downloader;
        // The folder is read once here, and the confirmation text, size, download task and final
        // panel path all use this snapshot. The dependency-check step and the open-location step
        // read downloadFolderModel again instead, so changing the model after construction affects
        // only those two.
        this.downloadFile = downloadFolderModel.get();
        this.downloadFolderModel = downloadFolderModel;
        this.fileSystem = fileSystem;
        this.confirmationText = installWizardContext.buildDownloadConfirmationText(downloadFile, downloader, platformModel);
        // Integer division truncates to whole mebibytes: 1,572,864,000 bytes / 1,048,576 gives
        // 1500, and 5,242,879 bytes gives 4, not 5. The divisor 1024*1024 is an int constant, and
        // intValue then narrows the long quotient.
        this.downloadSize = Long.valueOf(downloader.getDownloadSize(downloadFile)/(1024*1024)).intValue();
        this.downloadTask = modelFactory.createDownloadTask(downloader, downloadFile);
        this.openLocationCheckBoxConfigurationModel = modelFactory.createOpenCheckBoxConfigurationModel();
    }

    @Override
    protected void construct(final PanelStepBuilder panelBuilder, final InstallCommandStepFactory commandFactory) {
        // Wraps the folder's absolute path in a fresh defaulted model, so the check sees the path
        // as it stands when construct runs.
        addStep(commandFactory.createCheckProductDependenciesStep(downloader, new DefaultedModelImpl<>(downloadFolderModel.get().getAbsolutePath())));
        addStep(commandFactory.createWarnIfNotEnoughAvailableSpaceStep(fileSystem));
        addStep(panelBuilder.buildDownloadConfirmationStep(confirmationText));
        addStep(commandFactory.createLoadFileListDataStep(downloadFile));
        // The status panel and the run step are built from the same downloadTask instance, so the
        // panel is tied to the task the step runs.
        addStep(commandFactory.createRunTaskStep(panelBuilder.buildStatusStep(downloadTask, false), downloadTask));
        addStep(panelBuilder.buildDownloadFinalPanelStep(downloadSize, downloadFile.getAbsolutePath(), openLocationCheckBoxConfigurationModel));
        // The UI is closed before the location is opened. The open step gets the check-box model
        // the final panel was built with, together with the live folder model.
        addStep(commandFactory.createCloseUIStep());
        addStep(commandFactory.createOpenDownloadLocationStep(downloadFolderModel, openLocationCheckBoxConfigurationModel));
    }
}
