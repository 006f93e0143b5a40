/*
 * Declares one factory method per wizard page, each returning a Step. Pages cover welcome,
 * license, product and folder selection, options, confirmation, status and final screens for
 * install, download, uninstall and activation flows. Arguments are Model, DefaultedModel,
 * InstallOptionModel and PlatformModel objects plus plain values. Generic methods pair a
 * ProductModel<T> with a ProductTableFormat<T> of the same T. Only the two welcome builders take
 * the step that follows.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.instutil.AvailablePlatform;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.model.AccessibleTableFormat;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.model.ConnectionMode;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.FileSystem;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.OptionSelectedState;
import com.mathworks.wizard.model.PlatformModel;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.ui.CheckBoxConfiguration;

import java.io.File;
import java.util.Collection;

import javax.swing.ImageIcon;

/**
 * Builder style interface for creating {@code Step}s.
 */
public interface PanelStepBuilder {
    /**
     * Takes the following step as an argument, so that step has to be built before this one.
     */
    Step buildWelcomeStep(Model<ConnectionMode> mode, Step nextStep);

    /**
     * Also needs the next step already built; header and body arrive as plain strings.
     */
    Step buildInstallAgentWelcomeStep(Step nextStep, String header, String text);

    /**
     * Agreement goes through a Boolean model, while the license text is a fixed string.
     */
    Step buildLicenseAgreementStep(Model<Boolean> accepted, String licenseText);

    /**
     * Takes a Boolean model and a String model for the Fik text, names used as they stand.
     */
    Step buildFikStep(Model<Boolean> hasFik, Model<String> fikText);

    Step buildNextStepsStep(String title);

    /**
     * The typical or custom choice is one Boolean model plus a fixed summary string.
     */
    Step buildTypicalCustomStep(Model<Boolean> isTypical, String summaryText);

    <T> Step buildProductSelectionStep(ProductModel<T> productModel, com.mathworks.wizard.model.ProductTableFormat<T> productTableFormat);

    Step createMCRAlreadyInstalledPanelStep(ImageIcon image, Model<String> mcrLocation, Model<Boolean> replaceMCR);

    /**
     * The Windows variant takes two InstallOptionModel values, the Linux one takes one, and the
     * Mac one takes none.
     */
    Step buildWindowsInstallationOptionsStep(InstallOptionModel useDesktopShortcuts, InstallOptionModel useStartMenuEntries);

    Step buildLinuxInstallationOptionsStep(InstallOptionModel useSymlinks);

    /**
     * The one-argument overload carries no install-agent flag; the two-argument form adds it.
     */
    Step buildConfirmationStep(String summaryText);

    Step buildConfirmationStep(String summaryText, boolean isInstallAgent);

    Step buildFolderSelectionStep(DefaultedModel<String> installLocation);

    Step buildUserAppFolderSelectionStep(DefaultedModel<String> userAppFolder,
                                         FileSystem fileSystem, InstallOptionModel useSymlinks, boolean isLinux);

    /**
     * The two-argument overload carries no download flag; the three-argument form adds it.
     */
    Step buildStatusStep(BackgroundTask backgroundTask, boolean isInstallation);

    Step buildStatusStep(BackgroundTask backgroundTask, boolean isInstallation, boolean isDownload);

    /**
     * The two checkbox settings are models, while the activation flag, product count and license
     * name are plain values fixed when the step is built.
     */
    Step buildFinalPanelStep(Model<CheckBoxConfiguration> showEULA, Model<CheckBoxConfiguration> showNotes,
                             boolean activatedOnline, int numProductsInstalled, String licenseName
    );

    Step buildNotesStep(String nextStepsText);

    <T> Step buildUninstallerProductSelectionStep(ProductModel<T> productModel, com.mathworks.wizard.model.ProductTableFormat<T> productTableFormat,
                                                  Model<Boolean> uninstallAll, InstallOptionModel... removables);

    /**
     * Reboot requirement arrives as a Boolean model rather than a fixed value.
     */
    Step buildUninstallerFinishStep(final Model<Boolean> rebootRequired);

    /**
     * The username and password models sit beside an OptionSelectedState model named for
     * activation.
     */
    Step buildLoginPanelStep(final Model<String> userName, final Model<String> password, final Model<OptionSelectedState> activationModel);

    <T> Step buildEntitlementSelectionPanelStep(final Model<T[]> formattedEntitlements,
                                                final Model<T> selectedEntitlement,
                                                final AccessibleTableFormat<T> tableFormat,
                                                final Model<Boolean> hasAgreedToTerms,
                                                final Model<String> eulaDataModel);

    Step buildActivationKeyPanelStep(final Model<String> activationKeyModel);

    /**
     * Takes seven String models, two of them for cookie values.
     */
    Step buildCreateAccountPanelStep(final Model<String> userName, final Model<String> password, final Model<String> confirmPassword, final Model<String> firstName, final Model<String> lastName, final Model<String> cookieModel, final Model<String> cookieDataModel);

    Step buildLicenseFilePanelStep(final Model<String> licenseFile);

    /**
     * Unlike most builders, servers and both license files are plain values; only activateWithUdc
     * is a model.
     */
    Step buildLicenseServicePanelStep(final InstallOptionModel activateWithUdc, final String licenseServers, final File licenseFile, final File pldLicense);

    Step buildVerifyEmailAddressPanelStep(final Model<String> emailAddressModel, final Model<String> cookieModel);

    Step buildDownloadInstallPanelStep(final Model<Boolean> download);

    /**
     * The download location is a DefaultedModel of File, whereas install folders use
     * DefaultedModel of String.
     */
    Step buildDownloadFolderSelectionStep(final DefaultedModel<File> downloadLocation, final PlatformModel<AvailablePlatform> platform);

    /**
     * The product count and location are fixed values; only the add-ons checkbox is a model.
     */
    Step buildDownloadFinalPanelStep(final int numProductsDownloaded, final String downloadLocation, final Model<CheckBoxConfiguration> showAddonsInstaller);

    Step buildDownloadConfirmationStep(final String downloadLocation);

    <T> Step buildDownloadProductSelectionStep(ProductModel<T> productModel, com.mathworks.wizard.model.ProductTableFormat<T> productTableFormat);

    /**
     * Takes the MCR directory as a DefaultedModel of String, together with a FileSystem and an
     * icon.
     */
    Step createMCRFolderSelectionPanelStep(DefaultedModel<String> mcrInstallDir, FileSystem fileSystem, ImageIcon defaultIcon);

    Step buildInstallAgentFinalPanel(String activationKey);

    /**
     * Trial and add-on names come in as plain string collections.
     */
    Step buildTrialsWelcomePanelStep(Collection<String> trialNames);

    Step buildTrialsFinalPanelStep(Model<CheckBoxConfiguration> showAddOnsInstaller);

    Step buildAddOnsUninstallerWelcomePanelStep(Collection<String> addOnsToUninstall);

    Step buildAddOnsUninstallStatusStep(BackgroundTask backgroundTask);

    /**
     * Takes no arguments at all.
     */
    Step buildMacInstallationOptionsStep();
}
