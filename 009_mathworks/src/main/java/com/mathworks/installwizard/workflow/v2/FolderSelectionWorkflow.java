/*
 * Handles choosing and checking the install folder for an installer that has already been built.
 * The folder, displayed-folder and file-system models are created from the installer's available
 * products at construction, so the installer model must hold a value before this workflow is made.
 * construct queues the folder panel and then a chain of path, permission, overwrite and space
 * checks on those shared models. Evaluation records the chosen root and returns confirmation text,
 * and the branch hands the installer, folder and file-system models to the pre-product-selection
 * stage.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.Installer;
import com.mathworks.install.ValidatedFik;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.wizard.PropertyKey;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.FileSystem;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;
import com.mathworks.wizard.workflow.Condition;

import java.util.Properties;

final class FolderSelectionWorkflow extends AbstractBranchingInstallWorkflow<String> {

    private final Model<Installer> installerModel;
    private final DefaultedModel<String> installFolderModel;
    private final DefaultedModel<String> displayedFolderModel;
    private final FileSystem fileSystem;
    private final Model<Boolean> lnuOnly;
    private final Properties installerProperties;
    private final Model<String> jitInstallModel;
    private final String installerRoot;
    private ValidatedFik validatedFik;
    private InstallWizardContext installWizardContext;

    FolderSelectionWorkflow(final InstallModelFactory modelFactory,
                            final InstallCommandStepFactory factory,
                            final InstallWorkflowFactory workflowFactory,
                            final Model<Installer> installerModel,
                            final Properties properties,
                            final ValidatedFik validatedFik,
                            final InstallWizardContext installWizardContext,
                            final Model<Boolean> lnuOnly,
                            final Properties installerProperties,
                            final Model<String> jitInstallModel) {
        super(modelFactory, factory, workflowFactory, properties);
        this.installerModel = installerModel;
        this.validatedFik = validatedFik;
        this.installWizardContext = installWizardContext;
        this.lnuOnly = lnuOnly;
        this.installerProperties = installerProperties;
        // Root directory of the running installer, read from its properties and passed to the
        // final update-source compatibility check.
        installerRoot = installerProperties.getProperty(PropertyKey.ROOTDIR.get());
        installFolderModel = modelFactory.createInstallFolderModel(installerModel.get().getAvailableProducts());
        // Derived from installFolderModel. The panel step receives this displayed model, while
        // most checks below read installFolderModel itself.
        displayedFolderModel =
                modelFactory.createDisplayedFolderModel(installFolderModel, installerModel.get().getAvailableProducts());
        fileSystem = modelFactory.createFileSystem(installerModel.get(), installFolderModel);
        this.jitInstallModel = jitInstallModel;
    }

    @Override
    protected final void construct(final PanelStepBuilder builder,
                                   final InstallCommandStepFactory factory) {

        addStep(builder.buildFolderSelectionStep(displayedFolderModel, fileSystem));
        // Adjusts product selection in the shared installer model once the folder has been picked,
        // before the path checks run.
        addStep(factory.resetAndDeselectOlderVersionsOfSelectedProducts(installerModel));
        addStep(factory.createCheckPathForNonEnglishCharactersStep(installFolderModel));
        // Unlike the checks around it, this one reads the displayed folder rather than the install
        // folder.
        addStep(factory.createCheckPathForInvalidCharactersStep(displayedFolderModel));
        addStep(factory.createVerifyRootDirectoryStep(installFolderModel));
        addConditionalSteps(new Condition() {
            @Override public boolean isSatisfied() {
              // MODE defaults to "interactive" when absent, so the invalid-directory check is
              // skipped only when another mode is set explicitly. The property is read each time
              // the condition is asked.
              return installerProperties.getProperty(PropertyKey.MODE.get(), "interactive").equals("interactive");
            }
        }, new Step[]{factory.createCheckInvalidInstallationDirectoryStep(installFolderModel)});
        // Queued before the write-permission and overwrite checks, so those run after the
        // folder-creation step.
        addStep(factory.createCreateFolderIfItDoesNotAlreadyExistStep(installFolderModel));
        addStep(factory.createCheckWritePermissionsStep(installFolderModel));
        addStep(factory.createCheckIfOverwriteImpossibleStep(installFolderModel, installerModel));
        addConditionalSteps(new Condition() {
            @Override
            public boolean isSatisfied() {
                // Leaves out the running-instance warning when the installer reports
                // isPolyspaceInstallation. installerModel is read when the condition is asked, not
                // at construction.
                return !installerModel.get().isPolyspaceInstallation();
            }
        }, new Step[]{factory.createWarningMessageIfMATLABRunning(installFolderModel)});
        // Works from the file-system model built from the installer and the install folder.
        addStep(factory.createWarnIfNotEnoughAvailableSpaceStep(fileSystem));
        addStep(factory.createCheckIfIncompatibleUpdateSource(installFolderModel, installerRoot));

    }

    @Override
    protected final String evaluateWorkflow(final InstallWizardProperties properties) {
        // Sets the root from the install folder, not the displayed folder.
        properties.setRoot(installFolderModel.get());
        return getText();
    }

    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory, final Properties properties) {
        return workflowFactory.createPreProductSelectionWorkflow(properties, installerModel.get(), validatedFik, installWizardContext,
                installFolderModel, fileSystem, lnuOnly, jitInstallModel);
    }


    //for confirmation dialog
    private String getText() {
        String text;
        String s = System.getProperty("line.separator");

        // The text is the directory prompt, the folder, a blank line and the products prompt,
        // joined by the platform line separator ("\n" on Linux, "\r\n" on Windows).
        text = WizardResourceKeys.CONFIRM_DIR.getString() + s;
        text += installFolderModel.get() + s + s;
        text += WizardResourceKeys.CONFIRM_PRODUCTS.getString();

        return text;
    }
}
