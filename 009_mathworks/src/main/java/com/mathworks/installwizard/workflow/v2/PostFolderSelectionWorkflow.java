/*
 * Takes the installer model and install folder model from the DWS workflow and builds a file
 * system model from them once, in the constructor. Runs four steps: reset and deselect older
 * versions of the selected products, check whether overwriting is impossible, warn about a running
 * instance in the folder, and warn about low space through the file system model. createNewBranch
 * unwraps the installer and the validated key and passes them, with the shared models and the file
 * system, to the pre-product-selection workflow.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.Installer;
import com.mathworks.install.ValidatedFik;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.FileSystem;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.util.Properties;

/**
 * The folder checks that need the installer built by the DWS workflow, then the product
 * selection.
 */
final class PostFolderSelectionWorkflow extends AbstractBranchingInstallWorkflow<String> {
    private final Model<ValidatedFik> validatedFik;
    private final InstallWizardContext context;
    private final Model<Boolean> lnuOnly;
    private final Model<String> jitInstallModel;
    private final DefaultedModel<String> installFolderModel;
    private final Model<Installer> installerModel;
    private final FileSystem fileSystem;

    PostFolderSelectionWorkflow(final InstallModelFactory modelFactory,
                                final InstallCommandStepFactory commandStepFactory,
                                final InstallWorkflowFactory workflowFactory,
                                final Properties properties,
                                final Model<ValidatedFik> validatedFik,
                                final InstallWizardContext context,
                                final Model<Boolean> lnuOnly,
                                final Model<String> jitInstallModel,
                                final DefaultedModel<String> installFolderModel,
                                final Model<Installer> installerModel) {
        super(modelFactory, commandStepFactory, workflowFactory, properties);
        this.validatedFik = validatedFik;
        this.context = context;
        this.lnuOnly = lnuOnly;
        this.jitInstallModel = jitInstallModel;
        this.installFolderModel = installFolderModel;
        this.installerModel = installerModel;
        // Uses the installer held by installerModel at construction, while the folder goes in as a
        // model and is read later.
        fileSystem = modelFactory.createFileSystem(installerModel.get(), installFolderModel);
    }

    @Override
    protected void construct(final PanelStepBuilder builder, final InstallCommandStepFactory factory) {
        addStep(factory.resetAndDeselectOlderVersionsOfSelectedProducts(installerModel));
        addStep(factory.createCheckIfOverwriteImpossibleStep(installFolderModel, installerModel));
        addStep(factory.createWarningMessageIfMATLABRunning(installFolderModel));
        addStep(factory.createWarnIfNotEnoughAvailableSpaceStep(fileSystem));
    }

    @Override
    protected String evaluateWorkflow(final InstallWizardProperties properties) {
        // The folder path alone is the evaluated value; a different installer with the same folder
        // gives the same string.
        return installFolderModel.get();
    }

    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory, final Properties properties) {
        // installerModel.get() and validatedFik.get() are read when the branch is built; the
        // folder model and file system are passed on as objects.
        return workflowFactory.createPreProductSelectionWorkflow(properties, installerModel.get(), validatedFik.get(),
                context, installFolderModel, fileSystem, lnuOnly, jitInstallModel);
    }
}
