/*
 * Shows the product table for the download and branches to the download confirmation. The
 * downloader given at construction backs the product model, the table format and the file system.
 * The selections made in the table are therefore what evaluateWorkflow reads back from the
 * downloader. The key is the names of the selected products, so changing the selection builds a
 * new confirmation branch, while an unchanged selection keeps the existing one.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.AvailableProduct;
import com.mathworks.install.Downloader;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.install.udc.UsageDataCollectorKey;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.instutil.AvailablePlatform;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.DefaultedModelImpl;
import com.mathworks.wizard.model.FileSystem;
import com.mathworks.wizard.model.PlatformModel;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.model.ProductTableFormat;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.io.File;
import java.util.Properties;

/**
 * Download only: the table of products to download, then the download confirmation.
 */
final class DownloadProductSelectionWorkflow extends AbstractBranchingInstallWorkflow<String> {
    /**
     * Shared with the product model and file system built below, and passed on to the confirmation
     * branch.
     */
    private final Downloader downloader;
    private final DefaultedModel<File> downloadFolderModel;
    private final InstallWizardContext context;
    private final PlatformModel<AvailablePlatform> platformModel;
    private final UsageDataCollector usageDataCollector;
    private final ProductModel<AvailableProduct> productModel;
    private final ProductTableFormat<AvailableProduct> tableFormat;
    private final FileSystem fileSystem;

    DownloadProductSelectionWorkflow(final InstallModelFactory modelFactory,
                                     final InstallCommandStepFactory commandStepFactory,
                                     final Downloader downloader,
                                     final DefaultedModel<File> downloadFolderModel,
                                     final InstallWizardContext context,
                                     final Properties properties,
                                     final InstallWorkflowFactory workflowFactory,
                                     final PlatformModel<AvailablePlatform> platformModel,
                                     final UsageDataCollector usageDataCollector) {
        super(modelFactory, commandStepFactory, workflowFactory, properties);
        this.downloader = downloader;
        this.downloadFolderModel = downloadFolderModel;
        this.context = context;
        this.platformModel = platformModel;
        this.usageDataCollector = usageDataCollector;
        // The product model is built first because the table format is built from it.
        productModel = modelFactory.createProductModel(downloader);
        tableFormat = modelFactory.createProductTableFormat(productModel);
        // The file system gets its own string model holding the folder path as read here, once;
        // later edits to downloadFolderModel do not change that string.
        fileSystem = modelFactory.createFileSystem(downloader,
                new DefaultedModelImpl<String>(downloadFolderModel.get().getAbsolutePath()));
    }

    @Override
    protected void construct(final PanelStepBuilder panelStepBuilder, final InstallCommandStepFactory commandStepFactory) {
        // The single panel this workflow adds; the table edits productModel and shows fileSystem.
        addStep(panelStepBuilder.buildProductSelectionStep(productModel, tableFormat, fileSystem));
    }

    @Override
    protected String evaluateWorkflow(final InstallWizardProperties properties) {
        // Names are joined in the order the downloader returns them, with no separators. Example:
        // selected products "A" and "B" give "AB". No selection gives "", which still gets a
        // branch on the first call because none exists yet.
        final StringBuilder selection = new StringBuilder();
        for (final AvailableProduct product : downloader.getSelectedAvailableProducts()) {
            selection.append(product.getName());
        }
        return selection.toString();
    }

    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory, final Properties properties) {
        // Marks the session as download only each time the confirmation branch is rebuilt.
        usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_DOWNLOAD_ONLY, true);
        // The confirmation branch receives the same fileSystem that the product panel uses.
        return workflowFactory.createDownloadConfirmationPanelWorkflow(downloader, context, downloadFolderModel,
                fileSystem, platformModel);
    }
}
