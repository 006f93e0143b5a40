/*
 * Assembles the plain-text summaries the wizard shows before an install, a download or an
 * install-agent run, plus the joined setup notes. Each build method appends sections to a
 * StringBuilder in a fixed order and ends lines with the platform line separator. Byte counts
 * appear as whole megabytes, truncated by integer division. Subclasses supply only the licensing
 * section, which goes between the overwrite warning and the product list.
 */
package com.mathworks.installwizard.model;

import com.mathworks.install.AvailableProduct;
import com.mathworks.install.Downloader;
import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallOption;
import com.mathworks.install.Installer;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.instutil.AvailablePlatform;
import com.mathworks.net.hyperlink.HyperlinkProvider;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.PlatformModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

abstract class AbstractInstallWizardContext implements InstallWizardContext {
    private final InstallConfiguration installConfiguration;
    private final HyperlinkProvider hyperlinkProvider;
    private final String archString;

    AbstractInstallWizardContext(final InstallConfiguration installConfiguration,
                                 final HyperlinkProvider hyperlinkProvider,
                                 final String archString) {
        this.installConfiguration = installConfiguration;
        this.hyperlinkProvider = hyperlinkProvider;
        this.archString = archString;
    }

    @Override
    public String buildConfirmationText(final File installFolder, final Installer install) {
        final StringBuilder sb = new StringBuilder();
        appendInstallFolder(sb, installFolder);
        appendOverWriteMessage(sb, install, installFolder);
        appendLicensingInformation(sb);
        appendSelectedProducts(sb, install);
        appendDownloadSize(sb, install, installFolder);
        return sb.toString();
    }

    private static void appendOverWriteMessage(final StringBuilder sb, final Installer install, final File destination) {
        // The warning, framed by line breaks, is added only if at least one selected product is
        // already installed in the destination.
        if (install.getSelectedProductsAlreadyInstalled(destination).length > 0) {
            sb.append(SEP).append(ResourceKeys.CONFIRM_OVERWRITE.getString()).append(SEP);
        }
    }

    private static void appendDownloadSize(final StringBuilder sb, final Installer install, final File destination) {
        final long downloadSize = install.getDownloadSize(destination);
        // A zero or negative size omits the line. Integer division truncates, so 1572864 bytes
        // shows as 1, and a positive size under 1048576 bytes shows as 0.
        if (downloadSize > 0) {
            sb.append(SEP).append(ResourceKeys.CONFIRM_TOTAL_DOWNLOAD_SIZE.getString(downloadSize / (1024 * 1024)));
        }
    }

    @Override
    public String buildNotesText(final File installFolder,
                                 final AvailableProduct[] selectedProducts,
                                 final InstallOption[] selectedOptions) {
        final Collection<String> notes = new ArrayList<String>();
        // Notes from the configuration for this folder, these products and these options; each
        // array entry becomes one paragraph of the result.
        final String[] setupNotes = installConfiguration
                .getSetupNotes(installFolder,
                        selectedProducts,
                        selectedOptions);
        final ArrayList<String> allNotes = new ArrayList<String>();
        allNotes.addAll(Arrays.asList(setupNotes));
        notes.addAll(allNotes);

        return assembleNotes(notes);
    }

    /**
     * The download folder, the selected products, then the size of the download.
     */
    @Override
    public String buildDownloadConfirmationText(final File downloadFolder,
                                                final Downloader downloader,
                                                final PlatformModel<AvailablePlatform> platformModel) {
        final StringBuilder sb = new StringBuilder();
        appendInstallFolder(sb, downloadFolder);
        sb.append(SEP).append(ResourceKeys.CONFIRM_PRODUCTS.getString()).append(SEP);
        for (final AvailableProduct product : downloader.getSelectedAvailableProducts()) {
            sb.append(product.getNameAndVersion()).append(SEP);
        }
        // Unlike the install summary, this size line is always added, even for zero; 1048576 bytes
        // shows as 1.
        sb.append(SEP).append(ResourceKeys.CONFIRM_TOTAL_DOWNLOAD_SIZE.getString(
                downloader.getDownloadSize(downloadFolder) / (1024 * 1024)));
        return sb.toString();
    }

    /**
     * The runtime's folder, then the application and its folder.
     */
    @Override
    public String buildInstallAgentConfirmationText(final String installFolder,
                                                    final String applicationFolder,
                                                    final String applicationName,
                                                    final Model<Boolean> runtimeInstalled,
                                                    final Model<Boolean> incremental) {
        // runtimeInstalled and incremental do not affect the text; a blank line separates the
        // runtime folder from the application name.
        return ResourceKeys.CONFIRM_DIR.getString() + SEP + installFolder + SEP + SEP
                + applicationName + SEP + applicationFolder;
    }

    @Override
    public InstallConfiguration getInstallConfiguration() {
        return installConfiguration;
    }

    /**
     * Joins notes with a blank line between them and none at either end. For example, ["a","b"]
     * gives "a", two line separators, "b"; an empty collection gives "".
     */
    private static String assembleNotes(final Collection<String> allNotes) {
        final StringBuilder assembledNotes = new StringBuilder();
        for (final String note : allNotes) {
            if (assembledNotes.length() > 0) {
                assembledNotes.append(SEP).append(SEP);
            }
            assembledNotes.append(note);
        }
        return assembledNotes.toString();
    }

    /**
     * Subclass hook that appends licensing text in the middle of the install confirmation.
     */
    abstract void appendLicensingInformation(StringBuilder sb);

    /**
     * Lists each available product whose canInstall is true. A product with a positive download
     * size is wrapped in the CONFIRM_DOWNLOAD text, and a local one shows its plain name and
     * version.
     */
    private static void appendSelectedProducts(final StringBuilder sb, final Installer install) {
        sb.append(SEP).append(ResourceKeys.CONFIRM_PRODUCTS.getString()).append(SEP);
        for (final AvailableProduct product : install.getAvailableProducts()) {
            if (product.canInstall()){
                final String productName;
                if (product.getDownloadSize() > 0) {
                    productName = ResourceKeys.CONFIRM_DOWNLOAD.getString(product.getNameAndVersion());
                } else {
                    productName = product.getNameAndVersion();
                }
                sb.append(productName).append(SEP);
            }
        }
    }

    /**
     * Returns sb for chaining; the callers here ignore the return value.
     */
    private static StringBuilder appendInstallFolder(final StringBuilder sb, final File folder) {
        return sb
                .append(ResourceKeys.CONFIRM_DIR.getString())
                .append(SEP)
                .append(folder.getAbsolutePath()).append(SEP);
    }

    /**
     * Platform line separator, "\r\n" on Windows and "\n" on most other systems, read once when
     * the class initialises.
     */
    private static final String SEP = System.getProperty("line.separator");
}
