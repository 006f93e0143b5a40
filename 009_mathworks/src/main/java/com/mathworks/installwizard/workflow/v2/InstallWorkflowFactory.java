package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.AvailableProduct;
import com.mathworks.install.Downloader;
import com.mathworks.install.DownloaderBuilder;
import com.mathworks.install.InstallOption;
import com.mathworks.install.Installer;
import com.mathworks.install.Product;
import com.mathworks.install.ValidatedFik;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.instutil.AvailablePlatform;
import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.FileSystem;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.PlatformModel;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.model.ProductTableFormat;

import java.io.File;
import java.util.Properties;

/**
 * Each branching workflow receives this factory and calls one of these methods from its
 * createNewBranch to build the next workflow. The caller passes its properties and models through
 * unchanged, so the factory hands them on to the new workflow.
 */
public interface InstallWorkflowFactory {

    /**
     * Get a new initial workflow to use during the lifetime of the wizard
     *
     * @param libDir The libdir for the wizard to use in providing native dependencies.
     *
     * @return The newly initialized initial workflow.
     */
    Workflow createInitialWorkflow(File libDir);

    /**
     * Gets a workflow with no FIK.
     *
     * @return Workflow.
     */
    Workflow createNoFikWorkflow();

    /**
     * Gets a workflow with a provided fik.
     *
     * @param fik The licenceNumber.
     * @param properties The system-wide properties.
     *
     * @return Workflow.
     */
    Workflow createHasFikWorkflow(String fik, Properties properties);

    /**
     * Gets an installation workflow.
     *
     * @param install The installer
     * @param installationFolder The folder into which the installation will take place
     *
     * @return Workflow
     **/
    Workflow createInstallationWorkflow(Installer install,
                                        File installationFolder,
                                        InstallWizardContext installWizardContext,
                                        Properties properties,
                                        ValidatedFik fik,
                                        InstallOption[] installOptions,
                                        Model<Boolean> lnuOnly,
                                        Model<String> jitInstallIsAwareFileModel);

    /**
     * Gets the offline workflow.
     *
     * @param properties The property set.
     *
     * @return Workflow
     **/
    Workflow createOfflineWorkflow(Properties properties);

    /**
     * Gets the online workflow, for users with internet access.
     *
     * @param properties The property set to use.
     *
     * @return OnlineWorkflow
     */
    Workflow createOnlineWorkflow(Properties properties);

    /**
     * Gets the MATLAB Account login panel workflow.
     *
     * @param properties The property set to use.
     *
     * @return Workflow
     */
    Workflow createLoginPanelWorkflow(Properties properties);

    /**
     * Gets the MATLAB Account log-in workflow.
     *
     * @param username The mathworks-account username
     * @param password The mathworks-account password
     * @param properties The property set to use.
     *
     * @return Workflow
     */
    Workflow createLoginWorkflow(String username, String password, Properties properties);

    /**
     * Gets a workflow to allow entitlement selection from the given array of entitlements.
     *
     * @param entitlements The array of entitlements from which to allow selection
     * @param properties The property set to use.
     *
     * @return Workflow that handles entitlement selection
     */
    Workflow createEntitlementSelectionWorkflow(MWAEntitlement[] entitlements, String fik, Properties properties);

    /**
     * Get the offlineFik workflow.
     *
     * @return Workflow
     */
    Workflow createOfflineFikWorkflow(String fik, Properties properties);

    /**
     * Takes a license number together with an activation key. Both are plain strings, and nothing
     * here checks them.
     */
    Workflow createHasActivationKeyWorkflow(String licenseNumber, String activationKey, Properties properties);

    /**
     * LoginPanelWorkflow returns this workflow for every option state other than LOGIN, including
     * the initial NONE.
     */
    Workflow createCreateAccountWorkflow(Properties properties);

    /**
     * Takes a single chosen entitlement and its license number. The selection workflow above works
     * on the whole array instead.
     */
    Workflow createHasEntitlementWorkflow(MWAEntitlement entitlement, String licenseNumber, Properties properties);

    /**
     * Takes only a license number; the activation key is not yet known at this point.
     */
    Workflow createProvideActivationKeyWorkflow(String licenseNumber, Properties properties);

    /**
     * Gets a DWS enabled version when the user already has a valid license and entered user name and password.
     *
     * @param user The user
     * @param password The password
     * @param fik The valid FIK
     * @param properties The properties from the wizard.
     * @param installerModel The entitlement model
     *
     * @return The workflow
     */
    Workflow createDWSEnabledHasFikWorkflow(String user, String password, String fik, Properties properties, Model<MWAEntitlement> installerModel);

    /**
     * Gets Download Web Installer related steps workflow.
     *
     * @param properties         A properties instance.
     * @param fikModel           A model from which the validated FIK can be accessed.
     * @return The DWS workflow.
     */
    Workflow createDWSWorkflow(Properties properties, Model<ValidatedFik> fikModel, InstallWizardContext context, Model<MWAEntitlement> entitlementModel, Model<Boolean> lnuOnly, Model<String> usernameModel, Model<String> passwordModel, DefaultedModel<String> installFolderModel);

    /**
     * Gets a workflow that can be used for Post Installation steps
     *
     * @param properties         A properties instance.
     * @param fik                The validated FIK.
     * @return A workflow for the post installation steps.
     */
    Workflow createPostInstallationWorkflow(Properties properties, File installFolder, final Model<File> downloadFolderModel, final InstallWizardContext context, final ValidatedFik fik, Installer install, InstallOption[] options, Model<Boolean> lnuOnly, Model<String> jitInstallModel);

    /**
     * Gets a workflow that allows the selection of products to install
     *
     * @param properties         A properties instance.
     * @param installZips        The installer from which the products will be accessed.
     * @return A workflow to allow selection of products to install.
     */
    Workflow createProductSelectionWorkflow(Properties properties, final Installer installZips, final ValidatedFik fik, final InstallWizardContext context, final DefaultedModel<String> installationFolderModel, final FileSystem fileSystem, final Model<Boolean> lnuOnly,
                                             final Model<ProductTableFormat<AvailableProduct>> productTableFormatModel,
                                             final Model<ProductModel<AvailableProduct>> productModelModel, final Model<String> jitInstall);

    /**
     * Creates a workflow to get a FIK through email login
     *
     * @param properties the properties
     * @param email A read/write model containing the user-name
     * @param password A read/write model containing the password
     * @param fik A read/write model that will receive the FIK
     * @return A workflow for email login
     */
    Workflow createEmailVerificationLoginWorkflow(final Properties properties, final Model<String> email, final Model<String> password, final Model<String> fik);

    /**
     * Factory method for the email verification workflow
     *
     * @param properties      the properties
     * @param emailModel      A read/write model containing the user-name
     * @param passwordModel   A read/write model containing the password
     * @param configFikModel  A read/write model containing the fileInstallationKey
     *
     * @return  Workflow for email verification
     */
    Workflow createEmailVerificationWorkflow(final Properties properties, final Model<String> emailModel, final Model<String> passwordModel, final Model<String> configFikModel);

    /**
     * Returns a workflow containing installation steps.
     *
     * @param properties The properties.
     * @param isLicenseNumberLessInstallation A model for the license-number-less setting.
     * @param selectedEntitlements A model of the selected entitlements.
     * @param confirmationTextModel A model for the confirmation text.
     * @param fikModel A model to which the FIK is written.
     * @return The download-install workflow.
     */
    Workflow createDownloadInstallWorkflow(Properties properties, final Model<Boolean> isLicenseNumberLessInstallation, Model<MWAEntitlement[]> selectedEntitlements, Model<String> confirmationTextModel, Model<String> fikModel);

    /**
     * Factory method for folder selection workflow
     *
     * @param installerModel A model of the installer.
     * @return  Workflow for folder selection.
     */
    Workflow createFolderSelectionWorkflow(Model<Installer> installerModel, Properties properties, final ValidatedFik fik, final InstallWizardContext context, final Model<Boolean> isLicenseNumberLessInstall, Model<String> licenseNumberModel);

    /**
     * Returns the workflow responsible for online folder selection
     *
     * @param properties - Properties to be passed to newly created workflows
     * @param validatedFikModel - model storing current license / FIK
     * @param context - context containing strings and localized text
     * @param isLicenseNumberLessInstall - model for user selected license-number- less setting
     * @param licenseNumberModel - model for the use-specified license number
     * @param selectedEntitlements - model of the selected entitlement
     * @param installFolderModel - model into which the chosen folder should be stored
     * @param confirmedProductsModel - a record of the products to be installed
     * @return Workflow suitable for online folder selection
     */
    public Workflow createOnlineFolderSelectionWorkflow(Properties properties, Model<ValidatedFik> validatedFikModel, InstallWizardContext context, Model<Boolean> isLicenseNumberLessInstall, Model<String> licenseNumberModel, Model<MWAEntitlement> selectedEntitlements, Model<String> installFolderModel, Model<Product[]> confirmedProductsModel);

    /**
     * Returns the workflow for post-folder selection operations (where required)
     *
     * @param properties - Properties to be passed to newly created workflows
     * @param validatedFikModel - model storing current license / FIK
     * @param context - context containing strings and localized text
     * @param isLicenseNumberLessInstall - model for user selected license-number- less setting
     * @param fikModel - model for the installation key
     * @param installFolderModel - model from which folder containing application installation can be read
     * @param installerModel - model to which installer can be written
     * @return Workflow for post-folder selection operations
     */
    Workflow createPostFolderSelectionWorkflow(Properties properties, Model<ValidatedFik> validatedFikModel, InstallWizardContext context, Model<Boolean> isLicenseNumberLessInstall, Model<String> fikModel, DefaultedModel<String> installFolderModel, Model<Installer> installerModel);

    /**
     * Returns the workflow for Windows install options
     *
     * @param install the relevant installer
     * @param installationFolder the folder into which the installation will take place
     * @param installWizardContext the install wizard context
     * @param properties the set of configurable properties
     * @param fik the software activation entitlement
     * @param installOptions the install options
     */
    public Workflow createInstallOptionsWorkflowForWindows(Installer install,
                                                           File installationFolder,
                                                           InstallWizardContext installWizardContext,
                                                           Properties properties,
                                                           ValidatedFik fik,
                                                           InstallOption[] installOptions,
                                                           Model<Boolean> lnuOnly,
                                                           Model<String> jitInstallIsAwareFileModel);

    /**
     * Returns a workflow allowing the user to specify the download folder for the download:install workflow
     *
     * @param installationFolder - the target installation folder
     * @param properties         - the wizard properties
     */
    public Workflow createDownloadFolderSelectionWorkflow(final String installationFolder, Properties properties);

    /**
     * Returns a workflow for downloading only.
     *
     * @param fik - the FIK
     * @param properties - the wizard properties
     * @param context - the current wizard context
     * @param downloadFolder the target download folder
     * @param downloaderBuilderModel - the current downloader builder
     */
    public Workflow createDownloadOnlyWorkflow(String fik, Properties properties, final InstallWizardContext context, final DefaultedModel<File> downloadFolder, Model<DownloaderBuilder> downloaderBuilderModel, PlatformModel<AvailablePlatform> platformPlatformModel);

    /**
     * Returns a workflow for choosing the products to download
     *
     * @param downloader The Downloader, containing information about the available products
     * @param context    the installer context
     */
    public Workflow createDownloadProductSelectionWorkflow(final Downloader downloader, final InstallWizardContext context, final DefaultedModel<File> downloadFolder, Properties properties, PlatformModel<AvailablePlatform> platformPlatformModel);

    /**
     * Creates a workflow for the confirmation of the products to download
     *
     * @param downloader The Downloader, containing information about the available products
     * @param context    the installer context
     */
    public Workflow createDownloadConfirmationPanelWorkflow(final Downloader downloader, final InstallWizardContext context, final DefaultedModel<File> downloadFolder, final FileSystem fileSystem, PlatformModel<AvailablePlatform> platformPlatformModel);

    /**
     * Creates a workflow for reading archives for the archive directory
     *
     * @param archiveDirectory - target directory
     * @param properties - properties
     * @param context - inWizard context
     * @param downloadFolder - the download folder
     * @param chosenProductsHandle - model of chosen products
     */
    public Workflow createReadArchivesWorkflow(final String archiveDirectory, final Properties properties, final InstallWizardContext context, final DefaultedModel<File> downloadFolder, final PlatformModel<AvailablePlatform> platformPlatformModel, final Model<String[]> chosenProductsHandle);

    /**
     * Creates a workflow.
     *
     * @param fik - License number
     * @param properties - properties
     * @param urlModel - model of the url
     */
    public Workflow createHasExcessEntitlementsWorkflow(final String fik, final Properties properties, final Model<String> urlModel);

    /**
     * Creates a workflow for the product selection panel with product information (product, architecture, version and size) populated
     *
     * @param properties               - properties
     * @param installZips              - the installer
     * @param fik                      - validated FIK
     * @param context                  - context
     * @param installationFolderModel  - model for the installation folder
     * @param fileSystem               - current file system
     * @param isLicenseNumberLessModel - model to indicate whether this is a license number-less installation
     * @param selectedProductsModel    - model of products selected for installation
     * @return Workflow for pre product selection
     */
    public Workflow createPreProductSelectionWorkflow(final Properties properties, final Installer installZips, final ValidatedFik fik, final InstallWizardContext context, final DefaultedModel<String> installationFolderModel, final FileSystem fileSystem, final Model<Boolean> isLicenseNumberLessModel, final Model<String> selectedProductsModel);

    /**
     * Takes the same parameter list as the Windows variant and createInstallationWorkflow.
     * LinuxInstallOptionsWorkflow passes these same values on to createInstallationWorkflow, so
     * keep the three signatures in step.
     */
    Workflow createInstallOptionsWorkflowForLinux(Installer install,
                                                  File installationFolder,
                                                  InstallWizardContext installWizardContext,
                                                  Properties properties,
                                                  ValidatedFik fik,
                                                  InstallOption[] installOptions,
                                                  Model<Boolean> lnuOnly,
                                                  Model<String> jitInstallIsAwareFileModel);

    /**
     * Takes the same parameter list as the Windows and Linux variants, and keep it in step with
     * them. Only the target platform differs.
     */
    Workflow createInstallOptionsWorkflowForMac(Installer install,
                                                  File installationFolder,
                                                  InstallWizardContext installWizardContext,
                                                  Properties properties,
                                                  ValidatedFik fik,
                                                  InstallOption[] installOptions,
                                                  Model<Boolean> lnuOnly,
                                                  Model<String> jitInstallIsAwareFileModel);

    /**
     * Creates the login verification workflow.
     *
     * @param properties Properties from the wizard.
     * @param loginSource The login credentials.
     * @param updateLink A boolean model.
     * @param email A model of the email.
     *
     * @return Login verification workflow.
     */
    public Workflow createLoginVerificationWorkflow(Properties properties, Model<String> loginSource, Model<Boolean> updateLink, final Model<String> email);
}
