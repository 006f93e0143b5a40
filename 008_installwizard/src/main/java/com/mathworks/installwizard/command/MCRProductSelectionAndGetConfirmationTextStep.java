package com.mathworks.installwizard.command;

import com.mathworks.install.AvailableProduct;
import com.mathworks.install.Installer;
import com.mathworks.install.Product;
import com.mathworks.install.SoftwareManager;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.FileSystem;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.resources.WizardResourceKeys;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Forward step for runtime installs. It narrows the selection to the required products plus their
 * dependencies, drops products already installed, and stores the confirmation text with an
 * optional download-size line.
 */
public final class MCRProductSelectionAndGetConfirmationTextStep extends AbstractCommandStep {

    // Model objects
    private Installer installer;
    private Model<File> userAppInstallLocationModel;
    private Model<Boolean> atLeastOneMCRInstalled;
    private DefaultedModel<String> installFolder;
    private List<Integer> requiredMCRProductIdentifiers;
    private FileSystem mcrFileSystem;
    private InstallWizardContext context;
    private String applicationName;
    private Model<Boolean> isIncrementalModel;
    private Model<String> confirmationTextModel;
    /**
     * Platform line separator. Two of them leave a blank line before the size message.
     */
    private static final String SEP = System.getProperty("line.separator");

    public MCRProductSelectionAndGetConfirmationTextStep(Installer installer,
                                                  DefaultedModel<String> installFolder,
                                                  InstallWizardContext context,
                                                  Model<Boolean> isIncrementalModel,
                                                  List<Integer> requiredMCRProductIdentifiers,
                                                  String applicationName,
                                                  Model<File> userAppInstallLocationModel,
                                                  FileSystem mcrFileSystem,
                                                  Model<Boolean> atLeastOneMCRInstalled,
                                                  Model<String> confirmationTextModel) {
        this.installer = installer;
        this.atLeastOneMCRInstalled = atLeastOneMCRInstalled;
        this.installFolder = installFolder;
        this.mcrFileSystem = mcrFileSystem;
        this.requiredMCRProductIdentifiers = requiredMCRProductIdentifiers;
        this.userAppInstallLocationModel = userAppInstallLocationModel;
        this.context = context;
        this.applicationName = applicationName;
        this.isIncrementalModel = isIncrementalModel;
        this.confirmationTextModel = confirmationTextModel;
    }

    @Override
    boolean forwardVisitStep() {

        final File installFolderFile = new File(installFolder.get());
        // Read before the selection is changed, so the flag reflects the selection this step was
        // entered with.
        final AvailableProduct[] existingProducts = installer.getSelectedProductsAlreadyInstalled(installFolderFile);
        atLeastOneMCRInstalled.set(existingProducts.length != 0);
        // The order matters. Deselecting first, then reselecting dependencies, keeps dependencies
        // selected even when they are not in the required list. Clearing installed products last
        // also covers dependencies just selected.
        deselectNotRequiredProducts(installer, requiredMCRProductIdentifiers);
        setDependentAndInstalledProductStatus(installer, installFolderFile);

        // Must not be null. Comparing with 0L unboxes the value.
        final Long megabytesToDownload = mcrFileSystem.getMegabytesToDownload();
        String messageToBeDisplayedAboutSize = "";
        // With 0 MB to download no size line is added, so the text ends with two bare separators.
        if (megabytesToDownload != 0L) {
            messageToBeDisplayedAboutSize = MessageFormat.format
                    (WizardResourceKeys.MCR_DOWNLOAD_SIZE_LABEL.getString(), megabytesToDownload);
        }

        String confirmationText = context.buildInstallAgentConfirmationText(
                installFolderFile.getAbsolutePath(),
                userAppInstallLocationModel.get().getAbsolutePath(),
                applicationName,
                atLeastOneMCRInstalled,
                isIncrementalModel);

        // Example: "Install to X" + SEP + SEP + "Download size: 120 MB".
        confirmationTextModel.set(confirmationText + SEP + SEP + messageToBeDisplayedAboutSize);
        return true;
    }

    private void deselectNotRequiredProducts(SoftwareManager softwareManager,
                                             List<Integer> requiredMCRProductIdentifiers) {
        for (AvailableProduct availableProduct : softwareManager.getAvailableProducts()) {
            // Only deselects. Required products keep whatever selection state they already had.
            if (!requiredMCRProductIdentifiers.contains(availableProduct.getProductNumber())) {
                availableProduct.setSelected(false);
            }
        }
    }

    private void setDependentAndInstalledProductStatus(Installer installer, File installFolder) {
        final Product[] dependentProducts = installer.getDependencies();
        final List<Integer> dependentIdentifiers = new ArrayList<Integer>();
        final List<Integer> installedIdentifiers = new ArrayList<Integer>();
        for (Product dependentProduct : dependentProducts) {
            dependentIdentifiers.add(dependentProduct.getProductNumber());
        }
        // With no dependencies, the pass over the available products is skipped.
        if (dependentIdentifiers.size() > 0) {
            for (AvailableProduct availableProduct : installer.getAvailableProducts()) {
                if (dependentIdentifiers.contains(availableProduct.getProductNumber())) {
                    availableProduct.setSelected(true);
                }
            }
        }
        // Queried again after the selection changes, so it also sees dependencies selected above.
        for (AvailableProduct alreadyInstalledProduct : installer.getSelectedProductsAlreadyInstalled(installFolder)) {
            installedIdentifiers.add(alreadyInstalledProduct.getProductNumber());
            // Installed products are neither overwritten nor selected, so they are left in place.
            alreadyInstalledProduct.setOverwrite(false);
            alreadyInstalledProduct.setSelected(false);
        }
    }
}
