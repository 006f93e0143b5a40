/*
 * Builds the uninstaller's product-selection stage as an ordered list of wizard steps, then hands
 * off to a final workflow. The constructor derives its models up front from the installer and the
 * model factory: the uninstall options, the product model and its table format, the uninstall task
 * and the delete-preferences option models. construct adds a selection panel, then a series of
 * checks, then the option application, the uninstall run with a status panel, archive deletion,
 * and a last check that records whether the controlling product was chosen. getBranch passes that
 * recorded flag to the final workflow, so the branch relies on the steps having run first.
 */
package com.mathworks.installwizard.uninstall.workflow;

import com.mathworks.install.AvailableProduct;
import com.mathworks.install.InstallOption;
import com.mathworks.install.InstallOptionType;
import com.mathworks.install.Installer;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.wizard.SourcePathProvider;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.model.ProductTableFormat;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;
import com.mathworks.wizard.workflow.AbstractBranchingWorkflow;

import java.io.File;
import java.util.Properties;

final class UninstallProductSelectionWorkflow extends AbstractBranchingWorkflow {

    private final ProductModel<AvailableProduct> productModel;
    private final ProductTableFormat<AvailableProduct> productTableFormat;
    private final BackgroundTask uninstallTask;
    private final Installer install;
    private final InstallCommandStepFactory commandStepFactory;
    private final Properties cmdLineProperties;
    private final File installationFolder;
    private final InstallOptionModel[] deletePreferencesOptionModels;
    private final InstallOption[] uninstallOptions;
    /**
     * Starts true, so the product table is shown unless an uninstall option turns it off in the
     * constructor.
     */
    private final Model<Boolean> showProductTableModel = new ModelImpl<Boolean>(true);
    /**
     * One instance is shared by the last step added in construct and by the workflow built in
     * getBranch; it holds false until that step writes to it.
     */
    private final Model<Boolean> isControllingProductSelectedModel;


    UninstallProductSelectionWorkflow(final SourcePathProvider rootDirProvider,
                                      final Installer install,
                                      final InstallModelFactory modelFactory,
                                      final InstallCommandStepFactory commandStepFactory,
                                      final Properties cmdLineProperties) {
        this.install = install;
        this.commandStepFactory = commandStepFactory;
        this.cmdLineProperties = cmdLineProperties;

        // Computed before the other models because the delete-preferences option models and the
        // product-table flag below are both derived from this array.
        this.uninstallOptions = modelFactory.getUninstallOptions(install.getAvailableProducts(),
                install.getDefaultPreferencesOption());

        installationFolder = new File(rootDirProvider.getSourcePath());
        productModel = modelFactory.createProductModel(install);
        // Called after the product model is created and before the table format and uninstall task
        // are built from the same installer, so those are built after the update.
        modelFactory.updateProductModelByBaseCodes(install);
        productTableFormat = modelFactory.createUninstallProductTableFormat(productModel, install);
        uninstallTask = modelFactory.createUninstallTask(install, installationFolder);
        deletePreferencesOptionModels = modelFactory.createDeletePreferencesOptionModels(uninstallOptions);

        // Any option of type NOT_SHOW_PRODUCT_TABLE hides the table; several such options give the
        // same result, and with none the flag stays true.
        for (InstallOption option : uninstallOptions) {
            if (option.getType().equals(InstallOptionType.NOT_SHOW_PRODUCT_TABLE)) {
                showProductTableModel.set(false);
            }
        }
        isControllingProductSelectedModel = new ModelImpl<Boolean>(false);

    }

    /**
     * The order of the addStep calls is the order of the steps, so the requirement,
     * controlling-product and dependency checks sit between the selection panel and the step that
     * applies the uninstall options.
     */
    protected void construct(final PanelStepBuilder stepBuilder) {
        addStep(stepBuilder.buildUninstallerProductSelectionStep(productModel,
                                                                 productTableFormat,
                                                                 showProductTableModel,
                                                                 deletePreferencesOptionModels));
        addStep(commandStepFactory.createCheckUninstallerRequirementsStep());

        addStep(commandStepFactory.createCheckUninstallerControllingProductStep(
                install, installationFolder));

        addStep(commandStepFactory.createCheckUninstallerProductDependenciesStep(
                install, installationFolder));

        addStep(commandStepFactory.createApplyUninstallOptionSelection(
                install, uninstallOptions));

        // The same uninstall task object is given both to the status panel and to the run step, so
        // the two refer to one task.
        addStep(commandStepFactory.createRunTaskStep(
                    stepBuilder.buildStatusStep(uninstallTask, true),
                    uninstallTask));

        addStep(commandStepFactory.createDeleteDownloadedArchivesStep(
                productModel, installationFolder));

        // Added last, after the uninstall step; it is given the product model and the flag model
        // that getBranch hands on.
        addStep(commandStepFactory.createCheckIfControllingProductSelectedToBeUninstalledStep(
                productModel,
                isControllingProductSelectedModel
        ));
    }

    /**
     * Builds a new final workflow on each call, passing the flag model itself rather than its
     * current value, so the final workflow reads whatever the last step stored.
     */
    public Workflow getBranch() {
        return new UninstallFinalWorkflow(
                install,
                installationFolder,
                cmdLineProperties,
                isControllingProductSelectedModel,
                commandStepFactory);
    }

}
