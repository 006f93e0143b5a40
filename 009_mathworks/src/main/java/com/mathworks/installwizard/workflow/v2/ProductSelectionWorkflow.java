/*
 * Runs the product selection panel and, after it, four checks on that selection in a fixed order:
 * available space, files that would be overwritten in the install folder, controlling products and
 * product dependencies. The value it evaluates to is the confirmation text built from the install
 * folder and the installer. Creating a branch records the install folder in the usage data and
 * asks the installer for the install options of the current product selection. It passes them,
 * with the folder as a File, to the Windows, Mac or Linux options workflow, depending on the
 * platform.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.AvailableProduct;
import com.mathworks.install.InstallOption;
import com.mathworks.install.Installer;
import com.mathworks.install.ValidatedFik;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.install.udc.UsageDataCollectorKey;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.instutil.MinimalProducts;
import com.mathworks.instutil.Platform;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.FileSystem;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.model.ProductTableFormat;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.io.File;
import java.util.Properties;

/**
 * Product selection with the space, overwrite, controlling-product and dependency checks, then the
 * install options of this platform for the selected products.
 */
final class ProductSelectionWorkflow extends AbstractBranchingInstallWorkflow<String> {
    private final Installer installer;
    private final ValidatedFik validatedFik;
    private final InstallWizardContext context;
    private final DefaultedModel<String> installFolderModel;
    private final FileSystem fileSystem;
    private final Model<Boolean> lnuOnly;
    private final UsageDataCollector usageDataCollector;
    /**
     * Holders for the table format and product model built before this workflow; construct reads
     * both once, when it builds the panel step.
     */
    private final Model<ProductTableFormat<AvailableProduct>> tableFormatModel;
    private final Model<ProductModel<AvailableProduct>> productModelModel;
    /**
     * Decides which of the three options workflows createNewBranch creates.
     */
    private final Platform platform;
    private final Model<String> jitInstallModel;

    ProductSelectionWorkflow(final InstallModelFactory modelFactory,
                             final InstallCommandStepFactory commandStepFactory,
                             final InstallWorkflowFactory workflowFactory,
                             final Properties properties,
                             final Installer installer,
                             final ValidatedFik validatedFik,
                             final InstallWizardContext context,
                             final DefaultedModel<String> installFolderModel,
                             final FileSystem fileSystem,
                             final Model<Boolean> lnuOnly,
                             final UsageDataCollector usageDataCollector,
                             final Model<ProductTableFormat<AvailableProduct>> tableFormatModel,
                             final Model<ProductModel<AvailableProduct>> productModelModel,
                             final Platform platform,
                             final Model<String> jitInstallModel,
                             final Model<MinimalProducts> minimalProducts) {
        super(modelFactory, commandStepFactory, workflowFactory, properties);
        this.installer = installer;
        this.validatedFik = validatedFik;
        this.context = context;
        this.installFolderModel = installFolderModel;
        this.fileSystem = fileSystem;
        this.lnuOnly = lnuOnly;
        this.usageDataCollector = usageDataCollector;
        this.tableFormatModel = tableFormatModel;
        this.productModelModel = productModelModel;
        this.platform = platform;
        this.jitInstallModel = jitInstallModel;
    }

    @Override
    protected void construct(final PanelStepBuilder panelStepBuilder, final InstallCommandStepFactory commandStepFactory) {
        // The panel comes first, so the command steps after it run on the selection the user has
        // just made.
        addStep(panelStepBuilder.buildProductSelectionStep(productModelModel.get(), tableFormatModel.get(), fileSystem));
        // The space warning takes only the file system model; the three checks after it take the
        // installer and the folder model itself, so they can read the folder as it is when they
        // run, not as it was when construct ran.
        addStep(commandStepFactory.createWarnIfNotEnoughAvailableSpaceStep(fileSystem));
        addStep(commandStepFactory.createCheckOverwritesStep(installFolderModel, installer));
        addStep(commandStepFactory.createCheckControllingProductsStep(installer, installFolderModel));
        addStep(commandStepFactory.createCheckProductDependenciesStep(installer, installFolderModel));
    }

    @Override
    protected String evaluateWorkflow(final InstallWizardProperties properties) {
        // The confirmation text names the folder and the selected products, so it changes with
        // either.
        return context.buildConfirmationText(new File(installFolderModel.get()), installer);
    }

    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory, final Properties properties) {
        // Recorded on every branch creation, with the folder string as the model holds it.
        usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_INSTALLATION_FOLDER, installFolderModel.get());
        // Queried here rather than in the constructor, so the options match the products selected
        // in the panel step.
        final InstallOption[] installOptions = installer.getInstallOptionsForCurrentProductSelection();
        final File installFolder = new File(installFolderModel.get());
        // Windows is tested before Mac; a platform that is neither falls through to the Linux
        // workflow below.
        if (platform.isWindows()) {
            return workflowFactory.createInstallOptionsWorkflowForWindows(installer, installFolder, context, properties,
                    validatedFik, installOptions, lnuOnly, jitInstallModel);
        }
        if (platform.isMac()) {
            return workflowFactory.createInstallOptionsWorkflowForMac(installer, installFolder, context, properties,
                    validatedFik, installOptions, lnuOnly, jitInstallModel);
        }
        return workflowFactory.createInstallOptionsWorkflowForLinux(installer, installFolder, context, properties,
                validatedFik, installOptions, lnuOnly, jitInstallModel);
    }
}
