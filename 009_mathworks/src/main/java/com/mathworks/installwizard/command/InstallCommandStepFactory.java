/*
 * Declares one factory method per workflow step. Each method takes the models, folders, installer
 * objects or plain values that its step works on and returns the result as a Step. Many parameters
 * are Model or DefaultedModel objects, so the created step is handed the model object itself
 * rather than a value copied out of it. The same model object can therefore be passed to several
 * factory methods. The interface fixes neither the order in which the steps run nor whether each
 * call returns a new object.
 */
package com.mathworks.installwizard.command;

import com.mathworks.install.AvailableProduct;
import com.mathworks.install.Downloader;
import com.mathworks.install.DownloaderBuilder;
import com.mathworks.install.DownloaderBuilderFactory;
import com.mathworks.install.InstallOption;
import com.mathworks.install.Installer;
import com.mathworks.install.ValidatedFik;
import com.mathworks.install.service.Service;
import com.mathworks.instutil.LicenseNumberProvider;
import com.mathworks.instutil.MinimalProducts;
import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;
import com.mathworks.webservices.dws.client.rest.model.ReleaseData;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.FileSystem;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.ui.CheckBoxConfiguration;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.io.File;
import java.util.Properties;

/**
 * Creates every step of the install and uninstall workflows that is not a panel.
 */
public interface InstallCommandStepFactory {

    Step createLoadNativeLibrariesStep(String libDir);

    Step createShowErrorIfRunningFromDVDRootStep();

    /**
     * Archive reading is split into two steps: a start step that receives the archive folders and
     * a finish step that receives no arguments.
     */
    Step createStartReadingArchivesStep(File[] archiveDirs);

    Step createFinishReadingArchivesStep();

    Step createProxyConnectToServicesStep();

    Step createLicenseAgreementStep(PanelStepBuilder panelStepBuilder, Model<Boolean> agreeToLicense);

    Step createGetDDUXPingCallableStep(Model<Boolean> isDDUXPingable);

    /**
     * The two settings steps differ in their input: this one takes only a plain token String,
     * which is fixed when the step is created, while the next takes an entitlement model plus a
     * login token.
     */
    Step createGetDDUXSettingsCallableStepForFik(String token);

    Step createGetDDUXSettingsCallableStep(Model<MWAEntitlement> entitlement, String loginToken);

    Step createResetMinimalProductMode(Model<MinimalProducts> minimalProducts);

    /**
     * The same ValidatedFik model type is also accepted by createBuildInstallerStep,
     * createCheckJitOrTeuEnabledFikStep and createCheckForUpdatesStep, so one object can be passed
     * to each of them.
     */
    Step createConvertKeyToValidFikStep(Model<String> enteredFik, Model<ValidatedFik> validatedFik);

    Step createBuildInstallerStep(Model<ValidatedFik> validatedFik, Model<Installer> installerModel);

    Step createCheckJitOrTeuEnabledFikStep(Model<ValidatedFik> validatedFik, Model<String> jitInstallModel,
                                           LicenseNumberProvider licenseNumberProvider);

    /**
     * This method and the next have identical parameter lists, so callers pick between them only
     * by name.
     */
    Step createCheckIfNoProductsInFIKFlowStep(Model<Installer> installerModel);

    Step createCheckIfNoProductsStep(Model<Installer> installerModel);

    Step resetAndDeselectOlderVersionsOfSelectedProducts(Model<Installer> installerModel);

    /**
     * These folder checks all take a DefaultedModel<String> for the destination folder, so the
     * same folder model can be passed to each check.
     */
    Step createCheckPathForNonEnglishCharactersStep(DefaultedModel<String> folderModel);

    Step createCheckPathForInvalidCharactersStep(DefaultedModel<String> folderModel);

    Step createVerifyRootDirectoryStep(DefaultedModel<String> folderModel);

    Step createCheckInvalidInstallationDirectoryStep(DefaultedModel<String> folderModel);

    Step createCheckPathForExistenceStep(DefaultedModel<String> folderModel);

    Step createCreateFolderIfItDoesNotAlreadyExistStep(DefaultedModel<String> folderModel);

    Step createCheckWritePermissionsStep(DefaultedModel<String> folderModel);

    Step createCheckSymbolicLinkCreationPermissionsStep(DefaultedModel<String> folderModel);

    /**
     * Takes the installer model as well as the folder, unlike the folder-only checks above.
     */
    Step createCheckIfOverwriteImpossibleStep(DefaultedModel<String> folderModel, Model<Installer> installerModel);

    Step createWarningMessageIfMATLABRunning(DefaultedModel<String> folderModel);

    Step createWarnIfNotEnoughAvailableSpaceStep(FileSystem fileSystem);

    Step createCheckIfIncompatibleUpdateSource(DefaultedModel<String> folderModel, String installerRoot);

    /**
     * These take an Installer value rather than a Model<Installer>, so the installer must be
     * available when the step is created.
     */
    Step createCheckOverwritesStep(DefaultedModel<String> folderModel, Installer installer);

    Step createCheckControllingProductsStep(Installer installer, DefaultedModel<String> folderModel);

    Step createCheckProductDependenciesStep(Installer installer, DefaultedModel<String> folderModel);

    /**
     * Overload for a Downloader; Java picks between this method and the Installer version by the
     * argument's compile-time type.
     */
    Step createCheckProductDependenciesStep(Downloader downloader, DefaultedModel<String> folderModel);

    Step createShowMinimalProductNoteStep(Installer installer, Model<MinimalProducts> minimalProducts);

    Step setInstallOptionsForPolyspaceStep(InstallOption[] installOptions);

    Step createApplyInstallationOptionSelection(Installer installer, InstallOption[] installOptions);

    Step createValidateLicenseServerSelectionStep(InstallOptionModel option, Service service, File installDest);

    Step createLoadFileListDataStep(File folder);

    /**
     * Takes another Step as its first argument, so a step built by this factory can be passed in
     * together with the background task.
     */
    Step createRunTaskStep(Step statusStep, BackgroundTask task);

    Step createCollectUdcGpuInfoStep(String installerVersion);

    Step createCloseUIStep();

    Step createDeleteDWSArchivesStep(File destinationFolder, Model<CheckBoxConfiguration> deleteModel);

    Step createLaunchActivatorStep(Model<CheckBoxConfiguration> activateModel, Properties activationProperties);

    Step createCheckProductFamilyAndVersionStep(Model<Installer> installerModel, DefaultedModel<String> folderModel);

    Step createCollectUdcCpuInfoStep(String installerRoot);

    Step createCollectUdcWindowsVersionBuildInfoStep(String installerRoot);

    Step createCheckInstallerRequirementsStep();

    /**
     * The login token is a Model<String> here, and the same token model can be passed to
     * createGetEntitlementsStep, createGetEntitlementByActivationKeyStep, createAssociateSelfStep,
     * createCheckForUpdatesStep and createGetUpdatesStep. createGetDDUXSettingsCallableStep
     * instead takes the token as a plain String.
     */
    Step createLoginStep(Model<String> userName, Model<String> password, Model<String> loginToken);

    Step createGetEntitlementsStep(Model<String> loginToken, Model<MWAEntitlement[]> entitlements);

    Step createGetEntitlementByActivationKeyStep(Model<String> loginToken, Model<String> activationKey,
                                                 Model<MWAEntitlement> entitlement);

    Step createAssociateSelfStep(Model<String> loginToken, Model<String> activationKey);

    Step createGetFikStep(Model<MWAEntitlement> entitlement, Model<String> fik);

    Step createShowExcessEntitlementsErrorStep(Model<String> hasExcessEntitlements);

    Step createConfirmEmailsMatchStep(Model<String> email, Model<String> retypedEmail);

    Step createConfirmPasswordsMatchStep(Model<String> password, Model<String> retypedPassword);

    Step createCreateAccountStep(Model<String> email, Model<String> password, Model<String> firstName,
                                 Model<String> lastName, Model<String> activationKey, Model<Boolean> verified);

    /**
     * installerRoot is the only plain value among the eight parameters. getUpdates and releaseData
     * are also accepted by createGetUpdatesStep, and updatesAvailable and getUpdates by
     * createAlwaysGetUpdatesIfAvailableStep, so these models can be shared among the three steps.
     */
    Step createCheckForUpdatesStep(Model<Boolean> updatesAvailable, Model<Boolean> getUpdates,
                                   Model<String> loginToken, Model<MWAEntitlement> entitlement,
                                   Model<ReleaseData[]> releaseData, Model<ValidatedFik> validatedFik,
                                   Model<Boolean> enableDL, String installerRoot);

    Step createAlwaysGetUpdatesIfAvailableStep(Model<Boolean> updatesAvailable, Model<Boolean> getUpdates,
                                               Model<Boolean> enableDLForWebOnly);

    Step createGetUpdatesStep(Model<String> loginToken, Model<Boolean> getUpdates,
                              Model<ReleaseData[]> releaseData, String installerRoot);

    Step createGetDownloaderBuilderStep(DownloaderBuilderFactory downloaderBuilderFactory,
                                        Model<DownloaderBuilder> downloaderBuilder);

    /**
     * Download steps take the folder as a DefaultedModel<File>, not the String-valued folder model
     * used by the install checks, so the two kinds of folder model cannot be swapped at compile
     * time.
     */
    Step createOpenDownloadLocationStep(DefaultedModel<File> downloadFolder,
                                        Model<CheckBoxConfiguration> selectionModel);

    Step createCheckDownloadPathForInvalidCharactersStep(DefaultedModel<File> downloadFolder);

    Step createCheckUninstallerRequirementsStep();

    /**
     * Uninstall checks take the folder as a File value fixed at creation, unlike the install
     * checks, which take a folder model.
     */
    Step createCheckUninstallerControllingProductStep(Installer installer, File folder);

    Step createCheckUninstallerProductDependenciesStep(Installer installer, File folder);

    Step createApplyUninstallOptionSelection(Installer installer, InstallOption[] uninstallOptions);

    Step createDeleteDownloadedArchivesStep(ProductModel<AvailableProduct> productModel, File folder);

    Step createCheckIfControllingProductSelectedToBeUninstalledStep(ProductModel<AvailableProduct> productModel,
                                                                     Model<Boolean> controllingSelected);

    /**
     * This method takes the folder as a plain String, unlike the uninstall checks above, which
     * take a File.
     */
    Step createLaunchDeactivationStep(Installer installer, String folder, Properties properties);
}
