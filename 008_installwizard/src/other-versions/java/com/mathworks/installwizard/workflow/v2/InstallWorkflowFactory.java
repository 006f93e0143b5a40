/*
 * Declares one factory method per wizard stage, each returning the Workflow for that stage. The
 * shown workflows chain through it: a stage's createNewBranch calls the method for the next stage,
 * so the interface is the map of hand-offs between stages. Per-run state travels as arguments.
 * Mutable Model objects such as lnuOnly, jitInstallModel and downloadFolderModel are passed on as
 * the same instances, so a value written in one stage can be read in a later one.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.AvailableProduct;
import com.mathworks.install.Downloader;
import com.mathworks.install.DownloaderBuilder;
import com.mathworks.install.InstallOption;
import com.mathworks.install.Installer;
import com.mathworks.install.ValidatedFik;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.instutil.AvailablePlatform;
import com.mathworks.internal.mwaws.client.v6.MWAEntitlement;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.FileSystem;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.PlatformModel;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.model.ProductTableFormat;

import java.io.File;
import java.util.Properties;

public interface InstallWorkflowFactory {
    /**
     * Takes a key file rather than a key string, and no properties.
     */
    Workflow createInitialWorkflow(final File fikFile);
    Workflow createNoFikWorkflow();
    /**
     * Takes an unvalidated key string, unlike the installation-side methods below, which receive a
     * ValidatedFik.
     */
    Workflow createHasFikWorkflow(final String fik, final Properties   instProps);
    /**
     * Its parameters match the per-run arguments of InstallationWorkflow's constructor. That
     * constructor copies installOptions, so the caller may reuse its array.
     */
    Workflow createInstallationWorkflow(final Installer install, final File installationFolder,
                                        final InstallWizardContext installWizardContext, final Properties instProps,
                                        final ValidatedFik fik, final InstallOption[] installOptions,
                                        final Model<Boolean> lnuOnly, final Model<String> jitInstallModel);
    Workflow createOfflineWorkflow(final Properties   instProps);
    Workflow createOnlineWorkflow(final Properties   instProps);
    Workflow createLoginPanelWorkflow(final Properties   instProps);
    /**
     * Takes the login id and password exactly as the user gave them.
     */
    Workflow createLoginWorkflow(final String userGivenLoginId, final String userGivenPassword, final Properties   instProps);
    /**
     * Receives the whole entitlement array plus the login token; createHasEntitlementWorkflow
     * below takes a single entitlement.
     */
    Workflow createEntitlementSelectionWorkflow(final MWAEntitlement[] entitlements, final String loginToken, final Properties   instProps);
    Workflow createOfflineFikWorkflow(final String givenFik, final Properties instProps);
    Workflow createHasActivationKeyWorkflow(final String givenActivationKey, final String loginToken, final Properties   instProps);
    Workflow createCreateAccountWorkflow(final Properties   instProps);
    /**
     * Parameters are those HasEntitlementWorkflow's constructor takes besides the factories and
     * the usage collector.
     */
    Workflow createHasEntitlementWorkflow(final MWAEntitlement selectedEntitlement, final String loginToken, final Properties   instProps);
    Workflow createProvideActivationKeyWorkflow(final String activationKey, final Properties   instProps);
    /**
     * Called by HasEntitlementWorkflow with the key fetched for the entitlement, the login token,
     * that entitlement's license number and the entitlement model itself. The license number thus
     * arrives both directly and inside the model.
     */
    Workflow createDWSEnabledHasFikWorkflow(final String givenFik, final String loginToken, final String licenseNumber, final Properties   instProps,
                                            final Model<MWAEntitlement> entitlement);
    /**
     * Called by InstallationWorkflow after its install task step. It passes the install folder,
     * its own download folder model, context, validated key, installer, options copy and the
     * shared lnuOnly and jitInstallModel.
     */
    Workflow createPostInstallationWorkflow(final Properties   instProps, final File installationFolder,
                                                   final Model<File> downloadFolderModel,
                                                   final InstallWizardContext installWizardContext,
                                                   final ValidatedFik fik, final Installer install,
                                                   final InstallOption[] installOptions,
                                                   final Model<Boolean> lnuOnly, final Model<String> jitInstallModel);
    /**
     * The install folder arrives as a DefaultedModel<String> rather than a File, and the product
     * table format and product list come in as models.
     */
    Workflow createProductSelectionWorkflow(final Properties   instProps, final Installer install,
                                                   final ValidatedFik fik, final InstallWizardContext installWizardContext,
                                                   final DefaultedModel<String> installFolderModel,
                                                   final FileSystem fileSystem, final Model<Boolean> lnuOnly,
                                                   final Model<ProductTableFormat<AvailableProduct>> productTableFormatModel,
                                                   final Model<ProductModel<AvailableProduct>> productModel,
                                                   final Model<String> jitInstallModel);
    /**
     * Takes the same three models as createEmailVerificationWorkflow below: username, password and
     * login token.
     */
    Workflow createEmailVerificationLoginWorkflow(final Properties   instProps, final Model<String> usernameModel,
            final Model<String> passwordModel,
            final Model<String> loginTokenModel);
    Workflow createEmailVerificationWorkflow(final Properties   instProps, final Model<String> usernameModel,
                                                  final Model<String> passwordModel,
                                                  final Model<String> loginTokenModel);
    /**
     * All its per-run inputs besides the properties are models, including the entitlement array
     * and the key.
     */
    Workflow createDownloadInstallWorkflow(final Properties   instProps, final Model<Boolean> lnuOnlyModel,
            final Model<MWAEntitlement[]> entitlementsModel,
            final Model<String> loginTokenModel,
            final Model<String> fikModel);
    /**
     * Called by HasFikWorkflow with the installer and validated key its steps produced, plus the
     * lnuOnly and jitInstallModel it created.
     */
    Workflow createFolderSelectionWorkflow(final Installer install, final Properties   instProps,
                                                    final ValidatedFik fik, final InstallWizardContext installWizardContext,
                                                    final Model<Boolean> lnuOnly, final Model<String> jitInstallModel);
    /**
     * The Windows, Linux and Mac install-options methods take the same parameter list, in the same
     * order, as createInstallationWorkflow.
     */
    Workflow createInstallOptionsWorkflowForWindows(final Installer install, final File installationFolder,
                                                     final InstallWizardContext installWizardContext, final Properties   instProps,
                                                     final ValidatedFik fik, final InstallOption[] installOptions,
                                                     final Model<Boolean> lnuOnly, final Model<String> jitInstallModel);
    Workflow createDownloadFolderSelectionWorkflow(final String fik, final Properties   instProps);
    /**
     * Takes a model of a DownloaderBuilder instead of a built Downloader, unlike the download
     * product selection and confirmation methods below.
     */
    Workflow createDownloadOnlyWorkflow(final String fik, final Properties   instProps,
                                                 final InstallWizardContext installWizardContext,
                                                 final DefaultedModel<File> downloadFolderModel,
                                                 final Model<DownloaderBuilder> downloaderBuilderModel,
                                                 final PlatformModel<AvailablePlatform> platformModel);
    Workflow createDownloadProductSelectionWorkflow(final Downloader downloader,
                                                             final InstallWizardContext installWizardContext,
                                                             final DefaultedModel<File> downloadFolderModel,
                                                             final Properties   instProps,
                                                             final PlatformModel<AvailablePlatform> platformModel);
    /**
     * Its parameters are exactly those DownloadConfirmationPanelWorkflow's constructor takes
     * besides the two factories. That workflow reads the download folder once when built, so the
     * folder must be settled before this is called.
     */
    Workflow createDownloadConfirmationPanelWorkflow(final Downloader downloader,
                                                              final InstallWizardContext installWizardContext,
                                                              final DefaultedModel<File> downloadFolderModel,
                                                              final FileSystem fileSystem,
                                                              final PlatformModel<AvailablePlatform> platformModel);
    /**
     * archivesModel carries the archive list as a model of a String array.
     */
    Workflow createReadArchivesWorkflow(final String fik, final Properties   instProps,
                                                 final InstallWizardContext installWizardContext,
                                                 final DefaultedModel<File> downloadFolderModel,
                                                 final PlatformModel<AvailablePlatform> platformModel,
                                                 final Model<String[]> archivesModel);
    /**
     * Takes the key string and the login token as a model.
     */
    Workflow createHasExcessEntitlementsWorkflow(final String fik, final Properties instProps,
                                                      final Model<String> loginTokenModel);
    /**
     * Same inputs as createProductSelectionWorkflow, without the product table format and product
     * models.
     */
    Workflow createPreProductSelectionWorkflow(final Properties   instProps, final Installer install,
                                                    final ValidatedFik fik, final InstallWizardContext installWizardContext,
                                                    final DefaultedModel<String> installFolderModel,
                                                    final FileSystem fileSystem, final Model<Boolean> lnuOnly,
                                                    final Model<String> jitInstallModel);
    Workflow createInstallOptionsWorkflowForLinux(final Installer install, final File installationFolder,
                                                       final InstallWizardContext installWizardContext, final Properties instProps,
                                                       final ValidatedFik fik, final InstallOption[] installOptions, final Model<Boolean> lnuOnly,
                                                       final Model<String> jitInstallModel);
    Workflow createInstallOptionsWorkflowForMac(final Installer install, final File installationFolder,
                                                        final InstallWizardContext installWizardContext, final Properties instProps,
                                                        final ValidatedFik fik, final InstallOption[] installOptions, final Model<Boolean> lnuOnly,
                                                        final Model<String> jitInstallModel);
}
