/*
 * Builds the uninstaller's opening workflow from a single step. The step reads the folder from the
 * source path provider, loads its file list, builds the uninstall Installer into a field and moves
 * forward. getBranch passes that Installer, with the folder provider, the two factories and the
 * command-line properties, to the product selection workflow. On any failure the step asks to exit
 * and never steps forward.
 */
package com.mathworks.installwizard.uninstall.workflow;

import com.google.inject.Inject;
import com.mathworks.install.InstallerBuilder;
import com.mathworks.install.Installer;
import com.mathworks.install.InvalidInstallationFolderException;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.ExitHandler;
import com.mathworks.wizard.ExitStatus;
import com.mathworks.wizard.SourcePathProvider;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.StepCallback;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;
import com.mathworks.wizard.workflow.AbstractBranchingWorkflow;

import java.io.File;
import java.util.Properties;

/**
 * The uninstaller's first workflow: builds the installer from what is installed in the root folder,
 * then branches to the product selection. A folder with no installation ends the run with FAILED.
 */
public final class InitialWorkflow extends AbstractBranchingWorkflow {

    private final SourcePathProvider rootDirProvider;
    private final InstallerBuilder installerBuilder;
    private final InstallModelFactory modelFactory;
    private final InstallCommandStepFactory commandStepFactory;
    private final Properties cmdLineProperties;
    private final WizardUI wizardUI;
    private final ExceptionHandler exceptionHandler;
    private final ExitHandler exitHandler;
    /**
     * Written by the step and read by getBranch; it stays null until the step has built it.
     */
    private Installer installer;

    /**
     * Guice supplies every argument; the fields hold them for the step and for the branch.
     */
    @Inject
    InitialWorkflow(final SourcePathProvider rootDirProvider,
                    final InstallerBuilder installerBuilder,
                    final InstallModelFactory modelFactory,
                    final InstallCommandStepFactory commandStepFactory,
                    final Properties cmdLineProperties,
                    final WizardUI wizardUI,
                    final ExceptionHandler exceptionHandler,
                    final ExitHandler exitHandler) {
        this.rootDirProvider = rootDirProvider;
        this.installerBuilder = installerBuilder;
        this.modelFactory = modelFactory;
        this.commandStepFactory = commandStepFactory;
        this.cmdLineProperties = cmdLineProperties;
        this.wizardUI = wizardUI;
        this.exceptionHandler = exceptionHandler;
        this.exitHandler = exitHandler;
    }

    @Override
    protected void construct(final PanelStepBuilder stepBuilder) {
        addStep(new Step() {
            @Override
            public void forwardVisitStep(final StepCallback callback) {
                final File installationFolder = new File(rootDirProvider.getSourcePath());
                try {
                    // The file list is loaded first; if that throws, no installer is built and the
                    // field keeps its old value.
                    installerBuilder.loadFileListData(installationFolder);
                    installer = installerBuilder.buildInstallerForUninstaller(installationFolder);
                } catch (InvalidInstallationFolderException e) {
                    exceptionHandler.logException(e);
                    wizardUI.showErrorMessage(ResourceKeys.ERROR_UNINSTALL_NOPRODUCTS_TITLE.getString(), e.getMessage());
                    exitHandler.exit(ExitStatus.FAILED);
                    // The return keeps stepForward from running after exit has been requested.
                    return;
                } catch (Exception e) {
                    // Any other failure goes to the general exception handler instead of a dialog
                    // built here.
                    exceptionHandler.handleException(e);
                    exitHandler.exit(ExitStatus.FAILED);
                    return;
                }
                callback.stepForward();
            }

            @Override
            public void reverseVisitStep(final StepCallback callback) {
                // Going back only steps back; the built installer stays in the field.
                callback.stepBack();
            }
        });
    }

    @Override
    public Workflow getBranch() {
        // Each call creates a new branch around the installer the step built.
        return new UninstallProductSelectionWorkflow(rootDirProvider, installer, modelFactory, commandStepFactory,
                cmdLineProperties);
    }
}
