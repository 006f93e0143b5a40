/*
 * Asks the user, before advancing, whether to continue when the destination folder holds products
 * incompatible with the installer or newer versions of selected products already installed there.
 * Unlike an overwrite check, it changes no product flags and asks no overwrite question. An
 * incompatible product yields one OK/Cancel question whose answer decides alone; otherwise each
 * already-installed product with a newer version in the folder gets a Yes/No/Cancel warning until
 * the user cancels. The installer is taken from its model at each use.
 */
package com.mathworks.installwizard.command;

import com.mathworks.install.AvailableProduct;
import com.mathworks.install.Installer;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.ui.MessageType;
import com.mathworks.wizard.ui.OptionType;
import com.mathworks.wizard.ui.Response;
import com.mathworks.wizard.ui.WizardUI;

import java.io.File;

/**
 * Check the folder for incompatible installed products or newer versions of the
 * selected products and ask the user whether to continue.
 */
final class CheckProductFamilyAndVersionStep extends AbstractCommandStep {
    /**
     * Read through get() on every use, so the installer current in the model at that moment is the
     * one asked.
     */
    private final Model<Installer> installerModel;
    private final DefaultedModel<String> destinationFolder;
    private final WizardUI wizardUI;

    CheckProductFamilyAndVersionStep(final Model<Installer> installerModel,
                                     final DefaultedModel<String> firstPageFolder,
                                     final WizardUI wizardUI) {
        this.installerModel = installerModel;
        this.destinationFolder = firstPageFolder;
        this.wizardUI = wizardUI;
    }


    @Override
    void reverseVisitStep() {
        // Nothing to be done
    }

    @Override
    protected boolean forwardVisitStep() {

        final File root = new File(destinationFolder.get());

        // Selected products that are already installed in the folder
        final AvailableProduct[] toInstall = installerModel.get().getSelectedProductsAlreadyInstalled(root);

        // Look for folder that are installed. that claim compatibility but aren't really.
        final AvailableProduct[] invalid = installerModel.get().getIncompatibleProducts(root);
        // Only the first incompatible product is named; continuing past it skips the newer-version
        // warnings entirely.
        if (invalid.length > 0) {
            return getResponseToIncompatibleProductsQuestion(invalid[0]);
        }

        // The running answer starts as YES and only ever changes to CANCEL, so Yes and No answers
        // just dismiss a warning. Example: products A and B both newer in the folder; No on A
        // still shows B's warning, while Cancel on A makes B's check fail and the step return
        // false.
        Response response = Response.YES;
        for (AvailableProduct product : toInstall) {
            Response newResponse = getResponseToVersionQuestion(root, product, response);
            if (Response.CANCEL.equals(newResponse)) {
                response = newResponse;
            }
        }
        if (Response.CANCEL.equals(response)) {
            return false;
        }

        return true;
    }

    private Response getResponseToVersionQuestion(final File root, final AvailableProduct product, final Response response) {
        if (shouldDisplayVersionQuestion(root, product, response)) {
            return getResponseToVersionQuestion(product);
        }
        return response;
    }

    /**
     * With the running answer held at YES until a Cancel, this effectively means ask until the
     * user cancels.
     */
    private boolean shouldDisplayVersionQuestion(final File root, final AvailableProduct product, final Response response) {
        return (Response.YES.equals(response) || Response.YES_TO_ALL.equals(response))
                && installerModel.get().folderContainsNewerVersion(product, root);
    }

    private Response getResponseToVersionQuestion(final AvailableProduct product) {
        return wizardUI.getResponseToQuestion(ResourceKeys.OVERWRITE_TITLE_WARNING.getString(),
                ResourceKeys.OVERWRITE_MESSAGE_VERSION.getString(product.getName()),
                MessageType.WARNING,
                OptionType.YES_NO_CANCEL);
    }

    /**
     * Any answer other than Cancel, such as OK, lets the wizard continue.
     */
    private boolean getResponseToIncompatibleProductsQuestion(final AvailableProduct firstBadProduct) {
        final String msgTitle = ResourceKeys.OVERWRITE_TITLE_WARNING.getString();
        final String msgQuestion = ResourceKeys.OVERWRITE_MESSAGE_INCOMPATIBLE.getString(firstBadProduct.getName());

        final Response response = wizardUI.getResponseToQuestion(msgTitle, msgQuestion, MessageType.QUESTION, OptionType.OK_CANCEL);
        return !response.equals(Response.CANCEL);
    }

}
