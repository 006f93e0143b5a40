/*
 * Builds each stage of the install wizard's workflow graph from one set of injected collaborators.
 * The constructor captures services, a defaults-backed copy of the installer properties, the
 * activation endpoints and the source root. Each create method then hands the needed subset,
 * usually with this factory, to a new workflow object, so that workflow can ask for its successors
 * in turn. Two routing choices are made here rather than in the workflows: whether the online flow
 * starts pre-logged-in, and whether a FIK flow goes online, both decided by the token and the
 * activation key.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.AvailableProduct;
import com.mathworks.install.Downloader;
import com.mathworks.install.DownloaderBuilder;
import com.mathworks.install.DownloaderBuilderFactory;
import com.mathworks.install.InstallOption;
import com.mathworks.install.Installer;
import com.mathworks.install.Product;
import com.mathworks.install.ValidatedFik;
import com.mathworks.install.service.ServiceFactory;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.instutil.AvailablePlatform;
import com.mathworks.instutil.LicenseNumberProvider;
import com.mathworks.instutil.MinimalProducts;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.licensefiles.LicenseLocationFactory;
import com.mathworks.instutil.system.HostIdProvider;
import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;
import com.mathworks.wizard.PropertyKey;
import com.mathworks.wizard.SourcePathProvider;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.FileSystem;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.model.PlatformModel;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.model.ProductTableFormat;

import java.io.File;
import java.util.Properties;

/**
 * Methods marked final fix the wiring; the non-final ones, such as the Linux and Mac option
 * workflows and the download workflows, may be replaced by subclasses.
 */
public abstract class AbstractInstallWorkflowFactory implements InstallWorkflowFactory {

    private final InstallModelFactory modelFactory;
    private final InstallCommandStepFactory commandStepFactory;
    private final HostIdProvider hostIdProvider;
    /**
     * Read only by createReadArchivesWorkflow, which passes it on to ReadArchivesWorkflow.
     */
    private DownloaderBuilderFactory downloaderBuilderFactory;
    private final UsageDataCollector usageDataCollector;
    private final Platform platform;

    /**
     * Seeded in the constructor from the injected properties; only its getProperties() view leaves
     * this class, through createInitialWorkflow.
     */
    private final InstallWizardProperties initialActivationProperties;
    /**
     * Passed to workflows as installerProperties and searched for the token and email values.
     */
    private final Properties installerProperties;

    private final ServiceFactory serviceFactory;
    private final String clientString;
    /**
     * Used only for the Windows install options workflow.
     */
    private final LicenseLocationFactory licenseLocationFactory;

    /**
     * Captured once at construction, so a later change in the provider's source path is not seen;
     * used by the initial, login verification and DWS workflows.
     */
    private String rootDir;
    private final LicenseNumberProvider licenseNumberProvider;
    /**
     * One holder wrapping the injected MinimalProducts; the same instance goes to every workflow
     * that takes it, so they share it.
     */
    private final Model<MinimalProducts> minimalProductsProvider;

    public AbstractInstallWorkflowFactory(InstallModelFactory guice_modelFactory,
            InstallCommandStepFactory guice_commandStepFactory, HostIdProvider guice_hostIdProvider,
            Properties guice_propertiesFile, ServiceFactory guice_serviceFactory,
            LicenseLocationFactory guice_licenseLocationFactory, SourcePathProvider guice_rootDir,
            DownloaderBuilderFactory guice_downloaderBuilderFactory,
            UsageDataCollector guice_usageDataCollector, Platform guice_platform,
            LicenseNumberProvider licenseNumberProvider, MinimalProducts minProds, String clientString) {
        modelFactory = guice_modelFactory;
        commandStepFactory = guice_commandStepFactory;
        hostIdProvider = guice_hostIdProvider;
        downloaderBuilderFactory = guice_downloaderBuilderFactory;

        usageDataCollector = guice_usageDataCollector;
        platform = guice_platform;

        // The injected Properties become defaults rather than being copied: a getProperty miss
        // here falls through to them at lookup time, and setProperty on this object leaves them
        // unchanged.
        installerProperties = new Properties(guice_propertiesFile);
        serviceFactory = guice_serviceFactory;
        this.clientString = clientString;

        // Must exist before the three setters below, which all write into it.
        initialActivationProperties = modelFactory.createProperties();
        this.licenseNumberProvider = licenseNumberProvider;
        minimalProductsProvider = new ModelImpl<MinimalProducts>(minProds);
        // Values come straight from the injected properties, so a missing key passes null to its
        // setter.
        final String lws = guice_propertiesFile.getProperty(PropertyKey.LWS.get());
        initialActivationProperties.setLWS(lws);
        initialActivationProperties.setAWS(guice_propertiesFile.getProperty(PropertyKey.AWS.get()));
        initialActivationProperties.setPropertiesFile(
            guice_propertiesFile.getProperty(PropertyKey.ACTIVATION_PROPERTIES_FILE.get()));

        licenseLocationFactory = guice_licenseLocationFactory;

        rootDir = guice_rootDir.getSourcePath();
    }

    public final Workflow createInitialWorkflow(File product_installer_properties) {
        // InitialWorkflow receives the plain Properties view of the activation settings, together
        // with the product properties file given by the caller.
        return new InitialWorkflow(modelFactory, commandStepFactory, this, product_installer_properties, rootDir, installerProperties, initialActivationProperties.getProperties(), usageDataCollector);
    }

    public final Workflow createNoFikWorkflow() {
        // Needs only the host id provider: no models, command steps or factory reference.
        return new NoFikWorkflow(hostIdProvider);
    }

    public final Workflow createHasFikWorkflow(String fik, Properties properties) {
        // Uses a fresh context from createContext() with no argument, unlike
        // createDWSEnabledHasFikWorkflow, which builds the context from a given string.
        return new HasFikWorkflow(modelFactory, commandStepFactory, this, fik,
            modelFactory.createContext(), properties, licenseNumberProvider, usageDataCollector,
            minimalProductsProvider, installerProperties);
    }

    public final Workflow createFolderSelectionWorkflow(Model<Installer> installerModel, Properties properties,
            ValidatedFik fikModel, InstallWizardContext contextModel,
            Model<Boolean> fikIsOnSCB, Model<String> fikModelString) {
        // installerProperties is passed alongside the caller's properties, so the workflow gets
        // both sets.
        return new FolderSelectionWorkflow(modelFactory, commandStepFactory, this, installerModel,
            properties, fikModel, contextModel, fikIsOnSCB, installerProperties, fikModelString);
    }

    public final Workflow createOnlineFolderSelectionWorkflow(Properties properties, Model<ValidatedFik> fikModel,
            InstallWizardContext contextModel, Model<Boolean> isOnSCB, Model<String> fileModelString,
            Model<MWAEntitlement> entitlementModel, Model<String> emailModel, Model<Product[]> productsModel) {
        return new OnlineFolderSelectionWorkflow(modelFactory, commandStepFactory, this, properties,
            fikModel, contextModel, isOnSCB, installerProperties, fileModelString, entitlementModel,
            emailModel, productsModel);
    }

    public final Workflow createPostFolderSelectionWorkflow(Properties properties, Model<ValidatedFik> fikModel,
            InstallWizardContext contextModel, Model<Boolean> isOnSCB,
            Model<String> testingFolderModel, DefaultedModel<String> fikHolder,
            Model<Installer> installerModel) {
        // Unlike the two folder-selection workflows, this one is not given installerProperties.
        return new PostFolderSelectionWorkflow(modelFactory, commandStepFactory, this, properties,
            fikModel, contextModel, isOnSCB, testingFolderModel, fikHolder, installerModel);
    }

    public final Workflow createInstallationWorkflow(Installer installer, File userTempDir,
            InstallWizardContext contextModel, Properties customizedProperties, ValidatedFik fikModel,
            InstallOption[] options, Model<Boolean> isOnSCB, Model<String> fileModelString) {
        // Gets usageDataCollector, which the option workflows below do not receive.
        return new InstallationWorkflow(modelFactory, commandStepFactory, this, installer,
            userTempDir, contextModel, customizedProperties, fikModel, options, isOnSCB,
            usageDataCollector, fileModelString);
    }

    public final Workflow createInstallOptionsWorkflowForWindows(Installer installer, File userTempDir,
            InstallWizardContext contextModel, Properties customizedProperties, ValidatedFik fikModel,
            InstallOption[] options, Model<Boolean> isOnSCB, Model<String> fileModelString) {
        // Only the Windows options workflow also gets a license manager service, requested from
        // serviceFactory on each call, and the license location factory.
        return new WindowsInstallOptionsWorkflow(modelFactory, commandStepFactory, this, installer,
            userTempDir, contextModel, customizedProperties, fikModel, options,
            serviceFactory.createLicenseManagerService(), licenseLocationFactory, isOnSCB,
            fileModelString, minimalProductsProvider);
    }

    public Workflow createInstallOptionsWorkflowForLinux(Installer installer, File userTempDir,
            InstallWizardContext contextModel, Properties customizedProperties, ValidatedFik fikModel,
            InstallOption[] options, Model<Boolean> isOnSCB, Model<String> fileModelString) {
        return new LinuxInstallOptionsWorkflow(modelFactory, commandStepFactory, this, installer,
            userTempDir, contextModel, customizedProperties, fikModel, options, isOnSCB,
            fileModelString, minimalProductsProvider);
    }

    public Workflow createInstallOptionsWorkflowForMac(Installer installer, File userTempDir,
            InstallWizardContext contextModel, Properties customizedProperties, ValidatedFik fikModel,
            InstallOption[] options, Model<Boolean> isOnSCB, Model<String> fileModelString) {
        return new MacInstallOptionsWorkflow(modelFactory, commandStepFactory, this, installer,
            userTempDir, contextModel, customizedProperties, fikModel, options, isOnSCB,
            fileModelString, minimalProductsProvider);
    }

    public final Workflow createOnlineWorkflow(Properties customizedProperties) {
        // Example: if installerProperties or its defaults hold a TOKEN entry, the pre-logged-in
        // workflow gets that token and the EMAIL entry, which is null when absent; with no TOKEN
        // the ordinary OnlineWorkflow is built instead.
        if (isPreLoggedIn()) {
            return new PreLoggedInOnlineWorkflow(modelFactory, commandStepFactory, this,
                customizedProperties, getPreLoggedInToken(installerProperties),
                installerProperties.getProperty(PropertyKey.EMAIL.get()));
        } else {
            return new OnlineWorkflow(modelFactory, commandStepFactory, this, customizedProperties);
        }
    }

    public final Workflow createLoginPanelWorkflow(Properties customizedProperties) {
        return new LoginPanelWorkflow(modelFactory, commandStepFactory, this, customizedProperties);
    }

    /**
     * Any non-null token value counts as logged in; its content is not checked.
     */
    private boolean isPreLoggedIn() {
        return getPreLoggedInToken(installerProperties) != null;
    }

    /**
     * Static and parameterised, but always called with installerProperties, so its lookups include
     * the injected defaults.
     */
    private static String getPreLoggedInToken(Properties installerProperties) {
        return installerProperties.getProperty(PropertyKey.TOKEN.get());
    }

    public final Workflow createLoginWorkflow(String callerLWS, String callerAWS, Properties customizedProperties) {
        return new LoginWorkflow(modelFactory, commandStepFactory, this, callerLWS, callerAWS, customizedProperties);
    }

    public final Workflow createLoginVerificationWorkflow(Properties customizedProperties, Model<String> emailModel,
            Model<Boolean> isOnSCB, Model<String> fileModelString) {
        // The only workflow given clientString; it also receives rootDir and platform.
        return new LoginVerificationWorkflow(modelFactory, commandStepFactory, this, customizedProperties,
            emailModel, isOnSCB, fileModelString, usageDataCollector, rootDir, clientString, platform);
    }

    public final Workflow createEntitlementSelectionWorkflow(MWAEntitlement[] entitlements, String token,
            Properties customizedProperties) {
        return new EntitlementSelectionWorkflow(modelFactory, commandStepFactory, this, entitlements,
            token, customizedProperties);
    }

    public final Workflow createOfflineFikWorkflow(String fikString, Properties customizedProperties) {
        return new OfflineFikWorkflow(modelFactory, commandStepFactory, this, fikString,
            customizedProperties, usageDataCollector);
    }

    public final Workflow createHasActivationKeyWorkflow(String emailString, String activationKeyString,
            Properties customizedProperties) {
        return new HasActivationKeyWorkflow(modelFactory, commandStepFactory, this, emailString,
            activationKeyString, customizedProperties, usageDataCollector);
    }

    public final Workflow createCreateAccountWorkflow(Properties customizedProperties) {
        return new CreateAccountWorkflow(modelFactory, commandStepFactory, this, customizedProperties);
    }

    public final Workflow createHasEntitlementWorkflow(MWAEntitlement entitlementModel,
            String activationKeyString, Properties customizedProperties) {
        return new HasEntitlementWorkflow(modelFactory, commandStepFactory, this, entitlementModel,
            activationKeyString, customizedProperties, usageDataCollector);
    }

    public final Workflow createProvideActivationKeyWorkflow(String emailString,
            Properties customizedProperties) {
        return new ProvideActivationKeyWorkflow(modelFactory, commandStepFactory, this,
            emailString, customizedProperties);
    }

    public Workflow createHasExcessEntitlementsWorkflow(String emailString, Properties customizedProperties,
            Model<String> props) {
        return new HasExcessEntitlementsWorkflow(modelFactory, commandStepFactory, this, emailString,
            customizedProperties, props);
    }

    public final Workflow createDWSEnabledHasFikWorkflow(String fik, String activationKey,
            String context, Properties customizedProperties, Model<MWAEntitlement> entitlementModel) {

        // Built before the branch so that whichever workflow is chosen gets the context made from
        // the caller's string.
        final InstallWizardContext contextModel = modelFactory.createContext(context);
        // Traced: a null key, or one equal to "" (equalsIgnoreCase matches only the zero-length
        // string), gives HasFikWorkflow; a key with a TOKEN present also gives HasFikWorkflow; a
        // key with no token gives OnlineHasFikWorkflow.
        if ((activationKey == null) || "".equalsIgnoreCase(activationKey) || isPreLoggedIn()) {
            // This path drops the activation key and entitlement model, and passes
            // installerProperties, which OnlineHasFikWorkflow does not receive.
            return new HasFikWorkflow(modelFactory, commandStepFactory, this, fik, contextModel,
                customizedProperties, licenseNumberProvider, usageDataCollector,
                minimalProductsProvider, installerProperties);
        }

        return new OnlineHasFikWorkflow(modelFactory, commandStepFactory, this, fik, activationKey,
            contextModel, customizedProperties, entitlementModel, licenseNumberProvider,
            usageDataCollector, minimalProductsProvider);
    }

    public final Workflow createDWSWorkflow(Properties customizedProperties, Model<ValidatedFik> fikModel,
            InstallWizardContext contextModel, Model<MWAEntitlement> acModel, Model<Boolean> hasFik,
            Model<String> txtModel, Model<String> emailModel, DefaultedModel<String> passwordModel) {
        // Gets rootDir along with the email, password and FIK models that the DWS flow works on.
        return new DWSWorkflow(modelFactory, commandStepFactory, this, customizedProperties,
            emailModel, fikModel, contextModel, acModel, rootDir, hasFik, txtModel, passwordModel);
    }

    public final Workflow createProductSelectionWorkflow(Properties customizedProperties,
            Installer installer, ValidatedFik props, InstallWizardContext contextHolder,
            DefaultedModel<String> rootPathHolder, FileSystem fileSystem, Model<Boolean> isOnSCB,
            Model<ProductTableFormat<AvailableProduct>> tableFormatHolder,
            Model<ProductModel<AvailableProduct>> productModel, Model<String> emailModel) {
        // Receives platform and the shared minimalProductsProvider in addition to the selection
        // models.
        return new ProductSelectionWorkflow(modelFactory, commandStepFactory, this,
            customizedProperties, installer, props, contextHolder, rootPathHolder, fileSystem,
            isOnSCB, usageDataCollector, tableFormatHolder, productModel, platform,
            emailModel, minimalProductsProvider);
    }

    public Workflow createEmailVerificationLoginWorkflow(Properties outputProperties, Model<String> arg1,
            Model<String> arg2, Model<String> arg3) {
        // Here the three models come before outputProperties, the reverse of most constructors in
        // this class.
        return new EmailVerificationLoginWorkflow (modelFactory, commandStepFactory, this, arg1, arg2, arg3, outputProperties);
    }


    public Workflow createEmailVerificationWorkflow(Properties outputProperties, Model<String> arg1, Model<String> arg2, Model<String> arg3) {
        return new EmailVerificationWorkflow (modelFactory, commandStepFactory, this, arg1, arg2, arg3, outputProperties);
    }

    public Workflow createPostInstallationWorkflow(Properties customizedProperties, File userTempDir,
            Model<File> userTempDirModel, InstallWizardContext contextModel, ValidatedFik fikModel,
            Installer installerModel, InstallOption[] options, Model<Boolean> isOnSCB,
            Model<String> fileModelString) {
        // Like NoFikWorkflow and DownloadConfirmationPanelWorkflow, this workflow receives no
        // factory reference.
        return new PostInstallationWorkflow(modelFactory, commandStepFactory, customizedProperties,
            userTempDir, userTempDirModel, contextModel, installerModel, options, fikModel, 
            isOnSCB, installerProperties, fileModelString);
    }

    public Workflow createDownloadInstallWorkflow(Properties customizedProperties,
            Model<Boolean> isOnSCB, Model<MWAEntitlement[]> entitlementsModel, Model<String> emailModel,
            Model<String> testingFolderModel) {
        return new DownloadInstallWorkflow(modelFactory, commandStepFactory, this, customizedProperties,
            isOnSCB, entitlementsModel, emailModel, usageDataCollector, testingFolderModel);
    }

    public Workflow createDownloadOnlyWorkflow(String fik, Properties customizedProperties,
            InstallWizardContext installWizardContext, DefaultedModel<File> downloadDirModel,
            Model<DownloaderBuilder> builderModel, PlatformModel<AvailablePlatform> platformModel) {
        return new DownloadOnlyWorkflow(modelFactory, commandStepFactory, this, customizedProperties,
            fik, installWizardContext, downloadDirModel, builderModel, platformModel);
    }

    public Workflow createDownloadFolderSelectionWorkflow(String fik, Properties customizedProperties) {
        // Each call creates its own default context.
        final InstallWizardContext contextModel = modelFactory.createContext();

        return new DownloadFolderSelectionWorkflow(modelFactory, commandStepFactory, this,
            customizedProperties, contextModel, fik);
    }

    public Workflow createDownloadProductSelectionWorkflow(Downloader downloader,
            InstallWizardContext installWizardContext, DefaultedModel<File> downloadDirModel,
            Properties customizedProperties, PlatformModel<AvailablePlatform> platformModel) {
        // The factory reference comes after customizedProperties here rather than third.
        return new DownloadProductSelectionWorkflow(modelFactory, commandStepFactory, downloader,
            downloadDirModel, installWizardContext, customizedProperties, this,
            platformModel, usageDataCollector);
    }

    public Workflow createDownloadConfirmationPanelWorkflow(Downloader downloader,
            InstallWizardContext installWizardContext, DefaultedModel<File> downloadDirModel,
            FileSystem fileSystem, PlatformModel<AvailablePlatform> platformModel) {
        return new DownloadConfirmationPanelWorkflow(modelFactory, commandStepFactory, downloader,
            installWizardContext, downloadDirModel, fileSystem, platformModel);
    }

    public Workflow createReadArchivesWorkflow(String fik, Properties customizedProperties,
            InstallWizardContext installWizardContext, DefaultedModel<File> downloadDirModel,
            PlatformModel<AvailablePlatform> platformModel, Model<String[]> archivesModel) {
        // The only workflow given downloaderBuilderFactory.
        return new ReadArchivesWorkflow(modelFactory, commandStepFactory, fik, customizedProperties,
            installWizardContext, downloadDirModel, platformModel, this, downloaderBuilderFactory,
            archivesModel);
    }

    public Workflow createPreProductSelectionWorkflow(Properties customizedProperties,
            Installer installer, ValidatedFik props, InstallWizardContext contextHolder,
            DefaultedModel<String> rootPathHolder, FileSystem fileSystem, Model<Boolean> isOnSCB,
            Model<String> emailModel) {
        // Shares the same minimalProductsProvider as the product selection and option workflows.
        return new PreProductSelectionWorkflow(modelFactory, commandStepFactory, this,
            customizedProperties, installer, props, contextHolder, rootPathHolder, fileSystem,
            isOnSCB, emailModel, minimalProductsProvider);
    }
}
