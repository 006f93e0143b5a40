/*
 * Builds the uninstaller's step sequence. The constructor derives every model the steps need from
 * the Installer and the source path, and construct registers panel and command steps that share
 * them. The uninstall options feed both the delete-preferences option models on the selection
 * panel and the later step that applies that selection. The product model links the selection
 * panel to archive deletion, and the folder taken from the source path is the target for the
 * checks, the uninstall task, archive cleanup and deactivation.
 */
package com.mathworks.installwizard.uninstall.workflow;

import com.mathworks.install.AvailableProduct;
import com.mathworks.install.InstallOption;
import com.mathworks.install.Installer;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.workflow.v2.AbstractSimpleInstallWorkflow;
import com.mathworks.wizard.SourcePathProvider;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.model.ProductTableFormat;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.io.File;
import java.util.Properties;

final class UninstallWorkflow extends AbstractSimpleInstallWorkflow {
    private final ProductModel<AvailableProduct> productModel;
    private final ProductTableFormat<AvailableProduct> productTableFormat;
    private final BackgroundTask uninstallTask;
    private final Installer install;
    private final Properties cmdLineProperties;
    private final File installationFolder;
    private final InstallOptionModel[] deletePreferencesOptionModels;
    private final InstallOption[] uninstallOptions;

    UninstallWorkflow(SourcePathProvider sourcePathProvider, Installer install, InstallModelFactory modelFactory, InstallCommandStepFactory commandFactory, Properties cmdLineProperties) {
        super(commandFactory);
        this.install = install;
        this.cmdLineProperties = cmdLineProperties;
        // Computed first because deletePreferencesOptionModels is built from it below, and the
        // same array is later handed to the apply-selection step.
        uninstallOptions = modelFactory.getUninstallOptions(install.getAvailableProducts(), install.getDefaultPreferencesOption());
        // The source path is treated as the installation folder that is being uninstalled.
        installationFolder = new File(sourcePathProvider.getSourcePath());
        productModel = modelFactory.createProductModel(install);
        productTableFormat = modelFactory.createProductTableFormat(productModel);
        // Needs installationFolder, which is assigned above, and the task is shared by the status
        // panel and the run step in construct.
        uninstallTask = modelFactory.createUninstallTask(install, installationFolder);
        deletePreferencesOptionModels = modelFactory.createDeletePreferencesOptionModels(uninstallOptions);
    }

    @Override
    protected void construct(PanelStepBuilder panelFactory, InstallCommandStepFactory commandFactory) {
        addStep(panelFactory.buildUninstallerProductSelectionStep(productModel, productTableFormat, deletePreferencesOptionModels));
        addStep(commandFactory.createCheckUninstallerRequirementsStep());
        addStep(commandFactory.createCheckUninstallerControllingProductStep(install, installationFolder));
        addStep(commandFactory.createCheckUninstallerProductDependenciesStep(install, installationFolder));
        // Registered after all three checks and before the run step, so the options picked on the
        // first panel are applied to install before the uninstall task is added.
        addStep(commandFactory.createApplyUninstallOptionSelection(install, uninstallOptions));
        // The status panel and the run step receive the same uninstallTask, so the panel is bound
        // to the very task the step runs.
        addStep(commandFactory.createRunTaskStep(panelFactory.buildStatusStep(uninstallTask, true), uninstallTask));
        // Uses the same productModel as the selection panel, so it sees the products chosen there.
        addStep(commandFactory.createDeleteDownloadedArchivesStep(productModel, installationFolder));
        addStep(panelFactory.buildUninstallerFinishStep());
        // Registered after the finish panel; it gets the folder's absolute path and the
        // command-line properties passed to the constructor.
        addStep(commandFactory.createLaunchDeactivationStep(install, installationFolder.getAbsolutePath(), cmdLineProperties));
    }
}
