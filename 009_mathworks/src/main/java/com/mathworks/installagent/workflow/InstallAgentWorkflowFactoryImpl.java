/*
 * Chains three workflows that make up the install agent's wizard, each built by the one before it
 * once its steps have run. The first loads the native libraries, reads the runtime archives, shows
 * the licence and builds an installer from the agent's fixed key; its branch hands that installer
 * and the bundle's validity to the folder workflow. The folder workflow checks and creates the
 * runtime folder and selects products, leaving the folder, the shared install context and the
 * confirmation text in models. Its branch reads them to build the last workflow: confirmation,
 * installation with progress, notes and the final panel.
 */
package com.mathworks.installagent.workflow;

import com.mathworks.install.AvailableProduct;
import com.mathworks.install.Installer;
import com.mathworks.install.ValidatedFik;
import com.mathworks.installagent.UserAppInstallationProperties;
import com.mathworks.installagent.command.InstallAgentCommandStepFactory;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.instutil.Registry;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.FileSystem;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.ui.CheckBoxConfiguration;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;
import com.mathworks.wizard.workflow.AbstractBranchingWorkflow;
import com.mathworks.wizard.workflow.AbstractSimpleWorkflow;

import javax.swing.ImageIcon;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The agent's panels: licence agreement, the runtime's folder, confirmation, installation (which
 * deploys the user application through the install configuration's post-install commands), notes
 * and the final panel.
 */
public final class InstallAgentWorkflowFactoryImpl implements InstallAgentWorkflowFactory {
    /**
     * Name of the subfolder of the source path that is searched for archives before the source
     * path itself.
     */
    private static final String ARCHIVES = "archives";

    private final InstallModelFactory modelFactory;
    private final InstallCommandStepFactory commandStepFactory;
    private final InstallAgentCommandStepFactory installAgentCommandStepFactory;
    private final ValidatedFik validatedFik;
    private final UserAppInstallationProperties userAppInstallationProperties;

    public InstallAgentWorkflowFactoryImpl(final InstallModelFactory modelFactory,
                                           final InstallCommandStepFactory commandStepFactory,
                                           final InstallAgentCommandStepFactory installAgentCommandStepFactory,
                                           final Properties properties, final Registry registry,
                                           final ValidatedFik validatedFik,
                                           final UserAppInstallationProperties userAppInstallationProperties,
                                           final ImageIcon mainImage) {
        this.modelFactory = modelFactory;
        this.commandStepFactory = commandStepFactory;
        this.installAgentCommandStepFactory = installAgentCommandStepFactory;
        this.validatedFik = validatedFik;
        this.userAppInstallationProperties = userAppInstallationProperties;
    }

    public Workflow createInitialWorkflow(final Model<Boolean> validBundle, final String sourcePath,
                                          final File applicationHome) {
        return new InitialWorkflow(validBundle, sourcePath, applicationHome);
    }

    /**
     * Reads the runtime archives and builds the installer of the products the agent's key allows.
     */
    private final class InitialWorkflow extends AbstractBranchingWorkflow {
        private final Model<Boolean> validBundle;
        private final File[] archiveDirs;
        private final File applicationHome;
        /**
         * Set by the licence panel built below; it is shared by every visit of this workflow.
         */
        private final Model<Boolean> agreeToLicense = modelFactory.createAgreeToLicenseSwitch();
        /**
         * Stays empty until the build-installer step runs, so getBranch must only be called after
         * construct's steps have run forward.
         */
        private final Model<Installer> installerModel = new ModelImpl<Installer>();

        InitialWorkflow(final Model<Boolean> validBundle, final String sourcePath, final File applicationHome) {
            this.validBundle = validBundle;
            // For a source path "/media/rt" the folders passed are "/media/rt/archives" (made
            // absolute) and then "/media/rt", in that order.
            this.archiveDirs = new File[]{new File(sourcePath, ARCHIVES).getAbsoluteFile(), new File(sourcePath)};
            this.applicationHome = applicationHome;
        }

        @Override
        protected void construct(final PanelStepBuilder panelStepBuilder) {
            // If the libraries cannot load, the step shows an error and exits with FAILED, so no
            // later step runs.
            addStep(commandStepFactory.createLoadNativeLibrariesStep(applicationHome.getAbsolutePath()));
            // Reading starts before the licence panel and is finished after it; a corrupted
            // archive found when finishing shows an error and goes back to the licence panel.
            addStep(commandStepFactory.createStartReadingArchivesStep(archiveDirs));
            addStep(commandStepFactory.createLicenseAgreementStep(panelStepBuilder, agreeToLicense));
            addStep(commandStepFactory.createFinishReadingArchivesStep());
            // The fixed key is wrapped in a fresh model each time construct runs, so the installer
            // only offers the products that key allows.
            addStep(commandStepFactory.createBuildInstallerStep(new ModelImpl<ValidatedFik>(validatedFik),
                                                                installerModel));
            // An installer with no available products shows an error and sends the user back
            // instead of branching.
            addStep(commandStepFactory.createCheckIfNoProductsStep(installerModel));
        }

        @Override
        public Workflow getBranch() {
            // validBundle is unboxed here, so it must hold a non-null value by the time the branch
            // is requested.
            return new FolderSelectionWorkflow(installerModel.get(), validBundle.get());
        }
    }

    /**
     * The runtime's folder and its checks, then the selection of the runtime products to install.
     */
    private final class FolderSelectionWorkflow extends AbstractBranchingWorkflow {
        private final Installer installer;
        private final DefaultedModel<String> installFolderModel;
        private final DefaultedModel<String> displayedFolderModel;
        private final FileSystem fileSystem;
        private final InstallWizardContext context = modelFactory.createContext();
        /**
         * Product numbers the selection step must keep; filled once in the constructor.
         */
        private final List<Integer> requiredProducts = new ArrayList<Integer>();
        private final String applicationName;
        private final Model<String> confirmationText = new ModelImpl<String>("");

        FolderSelectionWorkflow(final Installer installer, final boolean validBundle) {
            this.installer = installer;
            final AvailableProduct[] products = installer.getAvailableProducts();
            installFolderModel = modelFactory.createInstallFolderModel(products);
            displayedFolderModel = modelFactory.createDisplayedFolderModel(installFolderModel, products);
            fileSystem = modelFactory.createFileSystem(installer, installFolderModel);
            // Without a bundle, or with one that names none, every runtime product is installed.
            if (validBundle) {
                // A valid bundle naming products 2 and 35 yields [2, 35]; an invalid bundle, or
                // one naming none, falls through to every available product, for example [1, 2,
                // 3].
                requiredProducts.addAll(userAppInstallationProperties.getRequiredProducts());
            }
            if (requiredProducts.isEmpty()) {
                for (final AvailableProduct product : products) {
                    requiredProducts.add(product.getProductNumber());
                }
            }
            // Without a valid bundle no application name is passed on.
            applicationName = validBundle ? userAppInstallationProperties.getApplicationName() : "";
        }

        @Override
        protected void construct(final PanelStepBuilder panelStepBuilder) {
            // The panel edits the displayed folder; the character check runs on that displayed
            // text, while creation and the write check run on the install folder model, and a
            // failed check goes back to the panel.
            addStep(panelStepBuilder.buildFolderSelectionStep(displayedFolderModel, fileSystem));
            addStep(commandStepFactory.createCheckPathForInvalidCharactersStep(displayedFolderModel));
            addStep(commandStepFactory.createCreateFolderIfItDoesNotAlreadyExistStep(installFolderModel));
            addStep(commandStepFactory.createCheckWritePermissionsStep(installFolderModel));
            // The two Boolean models are new on each construct and start false; confirmationText
            // starts as an empty string and is read by getBranch after this step, so if nothing
            // sets it the confirmation panel shows empty text.
            addStep(installAgentCommandStepFactory.createMCRProductSelectionAndGetConfirmationTextStep(installer,
                    installFolderModel, context, new ModelImpl<Boolean>(false), requiredProducts, applicationName,
                    userAppInstallationProperties.getUserAppInstallLocationModel(), fileSystem,
                    new ModelImpl<Boolean>(false), confirmationText));
        }

        @Override
        public Workflow getBranch() {
            // The install folder string is turned into a File here, and the same context object
            // carries on into the installation workflow.
            return new InstallationWorkflow(installer, new File(installFolderModel.get()), context,
                                            confirmationText.get());
        }
    }

    /**
     * Confirmation, the installation with its progress, the runtime's notes and the final panel.
     */
    private final class InstallationWorkflow extends AbstractSimpleWorkflow {
        private final File installFolder;
        private final String confirmationText;
        private final String notesText;
        private final BackgroundTask installTask;
        /**
         * One check-box configuration model serves as both check boxes of the final panel.
         */
        private final Model<CheckBoxConfiguration> noCheckBox = modelFactory.createDeleteCheckBoxConfigurationModel(0);

        InstallationWorkflow(final Installer installer, final File installFolder, final InstallWizardContext context,
                             final String confirmationText) {
            this.installFolder = installFolder;
            this.confirmationText = confirmationText;
            // Notes are built once, from the products selected when this workflow is created;
            // selection changes after that are not reflected in them.
            this.notesText = context.buildNotesText(installFolder, installer.getSelectedAvailableProducts(),
                                                    installer.getInstallOptionsForCurrentProductSelection(
                                                            installer.getSelectedAvailableProducts()));
            this.installTask = modelFactory.createInstallTask(installer, installFolder);
        }

        @Override
        protected void construct(final PanelStepBuilder panelStepBuilder) {
            addStep(panelStepBuilder.buildConfirmationStep(confirmationText));
            addStep(commandStepFactory.createLoadFileListDataStep(installFolder));
            // The status panel is shown while the install task runs off the event thread; the
            // wizard moves on only when the task succeeds and exits FAILED otherwise.
            addStep(commandStepFactory.createRunTaskStep(panelStepBuilder.buildStatusStep(installTask, false),
                                                         installTask));
            addStep(panelStepBuilder.buildNotesStep(notesText));
            // The third argument is true only when there is notes text, for example false when
            // buildNotesText returns "".
            addStep(panelStepBuilder.buildFinalPanelStep(noCheckBox, noCheckBox, notesText.length() > 0, 0,
                                                         installFolder.getAbsolutePath()));
            // Closing the UI comes last, after the final panel has been passed.
            addStep(commandStepFactory.createCloseUIStep());
        }
    }
}
