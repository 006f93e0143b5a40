/*
 * Puts one step in front of product selection, the note on minimal products for the installer, and
 * then hands over to the product selection workflow. The value it evaluates to is the install
 * folder string, read from the shared folder model. When a branch is created, it builds a new
 * product model from the installer and a table format over that same model. It wraps each in its
 * own ModelImpl holder and passes them to the factory, together with the installer, fik, context,
 * folder, file system, lnuOnly and jit install models it was given.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.AvailableProduct;
import com.mathworks.install.Installer;
import com.mathworks.install.ValidatedFik;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.instutil.MinimalProducts;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.FileSystem;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.model.ProductTableFormat;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.util.Properties;

/**
 * The minimal-product note, then the product table (product, version and size per row) for the
 * installer and the chosen folder in the product selection.
 */
final class PreProductSelectionWorkflow extends AbstractBranchingInstallWorkflow<String> {
    /**
     * Kept here as well as passed to the base class, because createNewBranch needs it to build the
     * product model and the table format.
     */
    private final InstallModelFactory modelFactory;
    private final Installer installer;
    private final ValidatedFik validatedFik;
    private final InstallWizardContext context;
    private final DefaultedModel<String> installFolderModel;
    private final FileSystem fileSystem;
    private final Model<Boolean> lnuOnly;
    private final Model<String> jitInstallModel;
    /**
     * Used only by the note step in construct; it is not passed on to the next workflow.
     */
    private final Model<MinimalProducts> minimalProducts;

    PreProductSelectionWorkflow(final InstallModelFactory modelFactory,
                                final InstallCommandStepFactory commandStepFactory,
                                final InstallWorkflowFactory workflowFactory,
                                final Properties properties,
                                final Installer installer,
                                final ValidatedFik validatedFik,
                                final InstallWizardContext context,
                                final DefaultedModel<String> installFolderModel,
                                final FileSystem fileSystem,
                                final Model<Boolean> lnuOnly,
                                final Model<String> jitInstallModel,
                                final Model<MinimalProducts> minimalProducts) {
        super(modelFactory, commandStepFactory, workflowFactory, properties);
        this.modelFactory = modelFactory;
        this.installer = installer;
        this.validatedFik = validatedFik;
        this.context = context;
        this.installFolderModel = installFolderModel;
        this.fileSystem = fileSystem;
        this.lnuOnly = lnuOnly;
        this.jitInstallModel = jitInstallModel;
        this.minimalProducts = minimalProducts;
    }

    @Override
    protected void construct(final PanelStepBuilder panelStepBuilder, final InstallCommandStepFactory commandStepFactory) {
        // The note is the only step of this workflow; products are chosen in the branch it
        // creates.
        addStep(commandStepFactory.createShowMinimalProductNoteStep(installer, minimalProducts));
    }

    @Override
    protected String evaluateWorkflow(final InstallWizardProperties properties) {
        // The folder string exactly as the model holds it, with no trimming or resolving, so two
        // spellings of the same folder give different values.
        return installFolderModel.get();
    }

    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory, final Properties properties) {
        // Each call builds a fresh product model from the installer, so a new branch starts from
        // what the installer offers at that moment.
        final ProductModel<AvailableProduct> productModel = modelFactory.createProductModel(installer);
        // The table format is made over this same product model, so the rows shown and the
        // selection stored share one source.
        final ProductTableFormat<AvailableProduct> tableFormat = modelFactory.createProductTableFormat(productModel);
        return workflowFactory.createProductSelectionWorkflow(properties, installer, validatedFik, context,
                installFolderModel, fileSystem, lnuOnly, new ModelImpl<ProductTableFormat<AvailableProduct>>(tableFormat),
                new ModelImpl<ProductModel<AvailableProduct>>(productModel), jitInstallModel);
    }
}
