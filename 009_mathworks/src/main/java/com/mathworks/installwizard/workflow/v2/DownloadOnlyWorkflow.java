/*
 * Runs the connect-to-services step, then on going forward builds a downloader and branches to
 * product selection for the download. The key joins fik and the absolute download folder. A new
 * folder or a new fik therefore builds a new downloader and a new product-selection branch, while
 * unchanged values reuse both. The folder model, platform model and context are passed through
 * unchanged to that branch.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.Downloader;
import com.mathworks.install.DownloaderBuilder;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.instutil.AvailablePlatform;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.PlatformModel;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.io.File;
import java.util.Properties;

/**
 * Download only: connects to the services the release data comes from, builds the downloader,
 * then the product selection of what to download.
 */
final class DownloadOnlyWorkflow extends AbstractBranchingInstallWorkflow<String> {
    private final String fik;
    private final InstallWizardContext context;
    private final DefaultedModel<File> downloadFolderModel;
    /**
     * Read only when a branch is built, so whatever builder it holds at that moment makes the
     * downloader.
     */
    private final Model<DownloaderBuilder> downloaderBuilderModel;
    private final PlatformModel<AvailablePlatform> platformModel;

    DownloadOnlyWorkflow(final InstallModelFactory modelFactory,
                         final InstallCommandStepFactory commandStepFactory,
                         final InstallWorkflowFactory workflowFactory,
                         final Properties properties,
                         final String fik,
                         final InstallWizardContext context,
                         final DefaultedModel<File> downloadFolderModel,
                         final Model<DownloaderBuilder> downloaderBuilderModel,
                         final PlatformModel<AvailablePlatform> platformModel) {
        super(modelFactory, commandStepFactory, workflowFactory, properties);
        this.fik = fik;
        this.context = context;
        this.downloadFolderModel = downloadFolderModel;
        this.downloaderBuilderModel = downloaderBuilderModel;
        this.platformModel = platformModel;
    }

    @Override
    protected void construct(final PanelStepBuilder panelStepBuilder, final InstallCommandStepFactory commandStepFactory) {
        // The only step this workflow adds itself; product selection follows as its branch.
        addStep(commandStepFactory.createProxyConnectToServicesStep());
    }

    @Override
    protected String evaluateWorkflow(final InstallWizardProperties properties) {
        // Example: fik "k" with folder /tmp/dl gives "k/tmp/dl"; a null fik shows as "null" at the
        // front.
        return fik + downloadFolderModel.get().getAbsolutePath();
    }

    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory, final Properties properties) {
        // A fresh downloader is built on each rebuild, and the branch holding the previous one is
        // replaced.
        final Downloader downloader = downloaderBuilderModel.get().buildDownloader();
        return workflowFactory.createDownloadProductSelectionWorkflow(downloader, context, downloadFolderModel,
                properties, platformModel);
    }
}
