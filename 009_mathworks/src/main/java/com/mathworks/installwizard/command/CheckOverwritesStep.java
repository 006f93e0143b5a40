/*
 * Confirms, before the wizard moves on, how installing into the chosen destination folder will
 * treat products already there. Each forward visit first marks every available product for
 * overwrite, then asks the installer which selected products already sit in the folder and which
 * installed products are incompatible. An incompatible product turns the whole step into one
 * OK/Cancel question. Otherwise the user answers an overwrite question for each product already
 * present, with an extra warning when the folder holds a newer version, and products answered No
 * are flagged not to be overwritten. Going back resets the flags, so the next forward visit starts
 * again from overwrite everywhere.
 */
package com.mathworks.installwizard.command;

import com.mathworks.install.AvailableProduct;
import com.mathworks.install.Installer;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.ui.MessageType;
import com.mathworks.wizard.ui.OptionType;
import com.mathworks.wizard.ui.Response;
import com.mathworks.wizard.ui.WizardUI;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Check to see if the folder already has Products in it and if so ask the user
 * if files should be overwritten.
 */
final class CheckOverwritesStep extends AbstractCommandStep {
    /**
     * Installer queried for product lists and folder contents; its AvailableProduct objects are
     * the ones whose overwrite flags this step changes.
     */
    private final Installer install;
    /**
     * Read again on every forward visit, so a folder changed on an earlier page is the one
     * checked.
     */
    private final DefaultedModel<String> destinationFolder;
    private final WizardUI wizardUI;

    CheckOverwritesStep(final Installer install,
                        final DefaultedModel<String> destinationFolder,
                        final WizardUI wizardUI) {
        this.install = install;
        this.destinationFolder = destinationFolder;
        this.wizardUI = wizardUI;
    }


    @Override
    void reverseVisitStep() {
        // Restores overwrite on every available product so No answers from an earlier forward pass
        // do not outlive leaving the step.
        resetAvailableProducts();
    }

    @Override
    protected boolean forwardVisitStep() {
        // Reset first so flags cleared on a previous pass, possibly for another folder, are not
        // carried into this one.
        resetAvailableProducts();

        final File root = new File(destinationFolder.get());

        // Selected products that are already installed in the folder
        final AvailableProduct[] toInstall = install.getSelectedProductsAlreadyInstalled(root);

        // Look for folder that are installed. that claim compatibility but aren't really.
        final AvailableProduct[] invalid = install.getIncompatibleProducts(root);
        // Only the first incompatible product is named, and its OK/Cancel answer decides the step
        // alone; the overwrite questions are then skipped and every product keeps overwrite set.
        if (invalid.length > 0) {
            return getResponseToIncompatibleProductsQuestion(invalid[0]);
        }

        final Response response = processProductsToOverwrite(root, toInstall);
        // Cancel from any overwrite or version question stops the wizard here; Yes and No answers
        // have already been applied to the product flags.
        if (Response.CANCEL.equals(response)) {
            return false;
        }

        // Any products to install
        boolean canInstall = false;
        // Checks every available product, not only the ones asked about; a single installable
        // product is enough, and the loop runs to the end without changing the outcome.
        for (final AvailableProduct product : install.getAvailableProducts()) {
            if (product.canInstall()) {
                canInstall = true;
            }
        }

        if (!canInstall) {
            wizardUI.showErrorMessage(ResourceKeys.OVERWRITE_TITLE_NOPRODUCTS.getString(),
                    ResourceKeys.OVERWRITE_MESSAGE_NOPRODUCTS.getString());
            return false;
        }

        return true;
    }

    /**
     * Threads one running answer through the loop so a Yes to All, No to All or Cancel suppresses
     * later overwrite dialogs. For each product the overwrite answer becomes the running answer;
     * if it is Yes or Yes to All and the folder has a newer version, a version warning is shown,
     * whose No keeps that product but does not replace the running answer. Example: three
     * products, Yes to All on the first means no more overwrite dialogs, and a No on the second
     * product's version warning flags only that product.
     */
    private Response processProductsToOverwrite(final File root, final AvailableProduct[] toInstall) {
        final String productList = getProductListForOverwriteQuestion(toInstall);
        final Collection<AvailableProduct> noToOverwriteProducts = new ArrayList<AvailableProduct>();
        // YES is not one of the answers that skip the dialog, so the first product always gets the
        // overwrite question.
        Response response = Response.YES;
        for (AvailableProduct product : toInstall) {
            response = getResponseToOverwriteQuestion(productList, response, product);
            Response newResponse = getResponseToVersionQuestion(root, product, response);
            // Only a Cancel from the version warning replaces the running answer, which then makes
            // every later overwrite question return Cancel without a dialog.
            if (Response.CANCEL.equals(newResponse)) {
                response = newResponse;
            } else if (Response.NO.equals(newResponse) || Response.NO_TO_ALL.equals(newResponse)) {
                noToOverwriteProducts.add(product);
            }
        }
        // Flags are cleared only after all questions; products not collected keep the overwrite
        // set by the reset.
        for (AvailableProduct noToOverwriteProduct : noToOverwriteProducts) {
            noToOverwriteProduct.setOverwrite(false);
        }
        return response;
    }

    private Response getResponseToVersionQuestion(final File root, final AvailableProduct product, final Response response) {
        if (shouldDisplayVersionQuestion(root, product, response)) {
            return getResponseToVersionQuestion(product);
        }
        return response;
    }

    /**
     * Only a Yes or Yes to All leads to the newer-version check; a No is kept without asking the
     * installer.
     */
    private boolean shouldDisplayVersionQuestion(final File root, final AvailableProduct product, final Response response) {
        return (Response.YES.equals(response) || Response.YES_TO_ALL.equals(response))
                && install.folderContainsNewerVersion(product, root);
    }

    private Response getResponseToVersionQuestion(final AvailableProduct product) {
        return wizardUI.getResponseToQuestion(ResourceKeys.OVERWRITE_TITLE_WARNING.getString(),
                ResourceKeys.OVERWRITE_MESSAGE_VERSION.getString(product.getName()),
                MessageType.WARNING,
                OptionType.YES_NO_CANCEL);
    }

    private Response getResponseToOverwriteQuestion(final String productList,
                                                    final Response response,
                                                    final AvailableProduct product) {
        // These answers apply to every remaining product, so they pass through without a dialog.
        if (Response.NO_TO_ALL.equals(response)
                || Response.YES_TO_ALL.equals(response)
                || Response.CANCEL.equals(response)) {
            return response;
        }
        return wizardUI.getResponseToQuestion(ResourceKeys.OVERWRITE_TITLE.getString(),
                ResourceKeys.OVERWRITE_MESSAGE.getString(productList, product.getName()),
                MessageType.QUESTION,
                OptionType.YESTOALL_NOTOALL);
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

    private void resetAvailableProducts() {
        // Mark every available product to be overwritten again
        final AvailableProduct[] toInstall = install.getAvailableProducts();
        for (AvailableProduct anInstall : toInstall) {
            anInstall.setOverwrite(true);
        }
    }

    /**
     * Get the list of products formatted for display in the question.  Limits
     * the list size if it was too long to reasonable dislpay.
     */
    private static String getProductListForOverwriteQuestion(final AvailableProduct[] selectedProducts) {
        // Counts names appended: the first goes in bare, the next four through ANOTHER_PRODUCT,
        // and on the sixth the OVER_PRODUCT_LIMIT text is added and the loop stops. Example: seven
        // products give five names plus the limit text, exactly five give five names only, and an
        // empty array gives an empty string.
        int count = 0;

        final StringBuilder productList = new StringBuilder();
        for (final AvailableProduct selectedProduct : selectedProducts) {
            if (count == 0) {
                productList.append(selectedProduct.getName());
            } else if (count < 5) {
                productList.append(ResourceKeys.ANOTHER_PRODUCT.getString(selectedProduct.getName()));
            } else {
                productList.append(ResourceKeys.OVER_PRODUCT_LIMIT.getString());
                break;
            }
            count++;
        }
        return productList.toString();
    }

}
