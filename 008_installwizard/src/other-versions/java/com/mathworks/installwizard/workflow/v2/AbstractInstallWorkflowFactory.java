/*
 * Creates the install wizard's workflows from one set of shared collaborators, passing itself to
 * most of them so each can ask the same factory for the next workflow. The constructor stores the
 * model and step factories, host id, service, license-location, downloader and usage-data
 * collaborators, takes a defaulting copy of the installer properties, and seeds an
 * activation-properties object from three installer properties. Most create methods construct one
 * workflow class from the model factory, the step factory, this factory and their own arguments,
 * adding stored collaborators where that class takes them. createOnlineWorkflow and
 * createDWSEnabledHasFikWorkflow choose between two classes by whether a login token is present.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.AvailableProduct;
import com.mathworks.install.Downloader;
import com.mathworks.install.DownloaderBuilder;
import com.mathworks.install.DownloaderBuilderFactory;
import com.mathworks.install.InstallOption;
import com.mathworks.install.Installer;
import com.mathworks.install.ValidatedFik;
import com.mathworks.install.service.ServiceFactory;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.instutil.AvailablePlatform;
import com.mathworks.instutil.LicenseNumberProvider;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.licensefiles.LicenseLocationFactory;
import com.mathworks.instutil.system.HostIdProvider;
import com.mathworks.internal.mwaws.client.v6.MWAEntitlement;
import com.mathworks.wizard.PropertyKey;
import com.mathworks.wizard.SourcePathProvider;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.FileSystem;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.PlatformModel;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.model.ProductTableFormat;

import java.io.File;
import java.util.Properties;

public abstract class AbstractInstallWorkflowFactory implements InstallWorkflowFactory {
    private final InstallModelFactory modelFactory;
    private final InstallCommandStepFactory commandStepFactory;
    private final HostIdProvider hostIdProvider;
    private DownloaderBuilderFactory downloaderBuilderFactory;
    private final UsageDataCollector usageDataCollector;
    private final Platform platform;
    /**
     * Built once by the model factory in the constructor and seeded with the LWS, AWS and
     * activation-properties-file values; only its plain properties are handed on, to the initial
     * workflow.
     */
    private final InstallWizardProperties initialActivationProperties;
    private final Properties installerProperties;
    private final ServiceFactory serviceFactory;
    private final LicenseLocationFactory licenseLocationFactory;
    /**
     * The source path is read once from the provider in the constructor and passed as a string to
     * the initial, login and DWS-enabled workflows.
     */
    private String rootDir;
    private final LicenseNumberProvider licenseNumberProvider;

    public AbstractInstallWorkflowFactory(final InstallModelFactory modelFactory,
                                          final InstallCommandStepFactory commandStepFactory,
                                          final HostIdProvider hostIdProvider,
                                          final Properties installerProperties,
                                          final ServiceFactory serviceFactory,
                                          final LicenseLocationFactory licenseLocationFactory,
                                          final SourcePathProvider sourcePathProvider,
                                          final DownloaderBuilderFactory downloaderBuilderFactory,
                                          final UsageDataCollector usageDataCollector,
                                          final Platform platform,
                                          final LicenseNumberProvider licenseNumberProvider) {
        this.modelFactory = modelFactory;
        this.commandStepFactory = commandStepFactory;
        this.hostIdProvider = hostIdProvider;
        this.downloaderBuilderFactory = downloaderBuilderFactory;
        this.usageDataCollector = usageDataCollector;
        this.platform = platform;
        // A new Properties whose defaults are the caller's object: getProperty on this copy falls
        // through to the caller's entries, including ones the caller adds later, while entries set
        // on the copy stay local.
        this.installerProperties = new Properties(installerProperties);
        this.serviceFactory = serviceFactory;

        initialActivationProperties = modelFactory.createProperties();
        this.licenseNumberProvider = licenseNumberProvider;

        // These three values are read from the caller's object directly; a missing key yields null
        // from getProperty, and that null is passed to the setter as is.
        final String lws = installerProperties.getProperty(PropertyKey.LWS.get());
        initialActivationProperties.setLWS(lws);

        initialActivationProperties.setAWS(installerProperties.getProperty(PropertyKey.AWS.get()));
        initialActivationProperties.setPropertiesFile(installerProperties.getProperty(PropertyKey.ACTIVATION_PROPERTIES_FILE.get()));
        this.licenseLocationFactory = licenseLocationFactory;
        this.rootDir = sourcePathProvider.getSourcePath();
    }

    /**
     * Hands the initial workflow the plain properties of the seeded activation object rather than
     * the object itself, together with the existing installer properties file and the stored root
     * directory.
     */
    public final Workflow createInitialWorkflow(final File existingInstallerProperties) {
        return new InitialWorkflow(
                modelFactory,
                commandStepFactory,
                this,
                existingInstallerProperties,
                rootDir,
                installerProperties,
                initialActivationProperties.getProperties(),
                usageDataCollector
        );
    }

    /**
     * Takes only the host id provider; unlike most methods here it passes no model factory, step
     * factory or factory reference.
     */
    public final Workflow createNoFikWorkflow() {
        return new NoFikWorkflow(hostIdProvider);
    }

    /**
     * Passes this factory so the has-key workflow can create its follow-on workflows through the
     * same shared collaborators and installer properties.
     */
    public final Workflow createHasFikWorkflow(final String enteredFik,
                                               final Properties existingInstallerProperties) {
        return new HasFikWorkflow(
                modelFactory,
                commandStepFactory,
                this,
                enteredFik,
                existingInstallerProperties,
                installerProperties
        );
    }

    /**
     * The lnuOnly and jitInstallModel models are forwarded as models, not values, together with
     * the stored installer properties.
     */
    public final Workflow createFolderSelectionWorkflow(final Installer installer,
                                                        final Properties oldActivationProperties,
                                                        final ValidatedFik validatedFik,
                                                        final InstallWizardContext context,
                                                        final Model<Boolean> lnuOnly,
                                                        final Model<String> jitInstallModel) {
        return new FolderSelectionWorkflow(
                modelFactory,
                commandStepFactory,
                this,
                installer,
                oldActivationProperties,
                validatedFik,
                context,
                lnuOnly,
                installerProperties,
                jitInstallModel
        );
    }

    /**
     * Adds the stored usage data collector to the caller's installer, destination, options and
     * models.
     */
    public final Workflow createInstallationWorkflow(final Installer installer,
                                                     final File destination,
                                                     final InstallWizardContext context,
                                                     final Properties oldActivationProperties,
                                                     final ValidatedFik validatedFik,
                                                     final InstallOption[] installOptions,
                                                     final Model<Boolean> skipLNUServer,
                                                     final Model<String> jitInstallModel) {
        return new InstallationWorkflow(
                modelFactory,
                commandStepFactory,
                this,
                installer,
                destination,
                context,
                oldActivationProperties,
                validatedFik,
                installOptions,
                skipLNUServer,
                usageDataCollector,
                jitInstallModel);
    }

    /**
     * Creates a fresh license manager service from the service factory on each call and gives it,
     * with the license location factory, only to the Windows workflow; the Linux and Mac variants
     * receive neither.
     */
    @Override
    public final Workflow createInstallOptionsWorkflowForWindows(final Installer installer,
                                                                 final File destination,
                                                                 final InstallWizardContext context,
                                                                 final Properties oldActivationProperties,
                                                                 final ValidatedFik validatedFik,
                                                                 final InstallOption[] installOptions,
                                                                 final Model<Boolean> skipLNUServerInstallModel,
                                                                 final Model<String> jitInstallModel) {
        return new WindowsInstallOptionsWorkflow(
                modelFactory,
                commandStepFactory,
                this,
                installer,
                destination,
                context,
                oldActivationProperties,
                validatedFik,
                installOptions,
                serviceFactory.createLicenseManagerService(),
                licenseLocationFactory,
                skipLNUServerInstallModel,
                jitInstallModel
        );
    }

    /**
     * Not final, unlike the Windows variant, so a subclass may supply a different Linux workflow;
     * the arguments match the Windows method apart from the license collaborators.
     */
    @Override
    public Workflow createInstallOptionsWorkflowForLinux(final Installer installer,
                                                         final File destination,
                                                         final InstallWizardContext context,
                                                         final Properties oldActivationProperties,
                                                         final ValidatedFik validatedFik,
                                                         final InstallOption[] installOptions,
                                                         final Model<Boolean> skipLNUServerInstallModel,
                                                         final Model<String> jitInstallModel) {
        return new LinuxInstallOptionsWorkflow(
                modelFactory,
                commandStepFactory,
                this,
                installer,
                destination,
                context,
                oldActivationProperties,
                validatedFik,
                installOptions,
                skipLNUServerInstallModel,
                jitInstallModel
        );
    }

    /**
     * Same argument list as the Linux method, also overridable, creating the Mac workflow instead.
     */
    @Override
    public Workflow createInstallOptionsWorkflowForMac(final Installer installer,
                                                               final File destination,
                                                               final InstallWizardContext context,
                                                               final Properties oldActivationProperties,
                                                               final ValidatedFik validatedFik,
                                                               final InstallOption[] installOptions,
                                                               final Model<Boolean> skipLNUServerInstallModel,
                                                               final Model<String> jitInstallModel) {
        return new MacInstallOptionsWorkflow(
                modelFactory,
                commandStepFactory,
                this,
                installer,
                destination,
                context,
                oldActivationProperties,
                validatedFik,
                installOptions,
                skipLNUServerInstallModel,
                jitInstallModel
        );
    }

    /**
     * Chooses by whether the installer properties carry a token: with one, the pre-logged-in
     * workflow gets that token and the EMAIL property, which is null if absent; without one, the
     * ordinary online workflow is built.
     */
    public final Workflow createOnlineWorkflow(final Properties oldActivationProperties) {
        if (isPreLoggedIn()) {
            return new PreLoggedInOnlineWorkflow(
                    modelFactory,
                    commandStepFactory,
                    this,
                    oldActivationProperties,
                    getPreLoggedInToken(installerProperties),
                    installerProperties.getProperty(PropertyKey.EMAIL.get()));
        }
        return new OnlineWorkflow(
                modelFactory,
                commandStepFactory,
                this,
                oldActivationProperties
        );
    }

    public final Workflow createLoginPanelWorkflow(final Properties oldActivationProperties) {
        return new LoginPanelWorkflow(
                modelFactory,
                commandStepFactory,
                this,
                oldActivationProperties
        );
    }

    /**
     * True when the TOKEN key resolves to any value in the local copy or its defaults; a token
     * stored as an empty value still counts as logged in, because getProperty returns it rather
     * than null.
     */
    private boolean isPreLoggedIn() {
        return getPreLoggedInToken(installerProperties) != null;
    }

    /**
     * Static so it works on any Properties object; both callers here pass the stored
     * installerProperties.
     */
    private static String getPreLoggedInToken(Properties properties) {
        return properties.getProperty(PropertyKey.TOKEN.get());
    }

    /**
     * Forwards the username and password unchanged, adding the usage data collector and the root
     * directory.
     */
    public final Workflow createLoginWorkflow(final String username,
                                              final String password,
                                              final Properties oldActivationProperties) {
        return new LoginWorkflow(
                modelFactory,
                commandStepFactory,
                this,
                username,
                password,
                oldActivationProperties,
                usageDataCollector,
                rootDir
        );
    }

    /**
     * Passes the entitlement array and key through to the selection workflow without checking
     * them.
     */
    public final Workflow createEntitlementSelectionWorkflow(final MWAEntitlement[] entitlements,
                                                             final String fik,
                                                             final Properties oldActivationProperties) {
        return new EntitlementSelectionWorkflow(
                modelFactory,
                commandStepFactory,
                this,
                entitlements,
                fik,
                oldActivationProperties
        );
    }

    /**
     * The offline key path takes the usage data collector in addition to the key and activation
     * properties.
     */
    public final Workflow createOfflineFikWorkflow(final String fik,
                                                   final Properties oldActivationProperties) {
        return new OfflineFikWorkflow(
                modelFactory,
                commandStepFactory,
                this,
                fik,
                oldActivationProperties,
                usageDataCollector
        );
    }

    /**
     * Forwards both the key and the activation key, together with the usage data collector.
     */
    public final Workflow createHasActivationKeyWorkflow(final String fik,
                                                         final String key,
                                                         final Properties oldActivationProperties) {
        return new HasActivationKeyWorkflow(
                modelFactory,
                commandStepFactory,
                this,
                fik,
                key,
                oldActivationProperties,
                usageDataCollector
        );
    }

    /**
     * Gets only the shared factories and the activation properties.
     */
    public final Workflow createCreateAccountWorkflow(final Properties oldActivationProperties) {
        return new CreateAccountWorkflow(
                modelFactory,
                commandStepFactory,
                this,
                oldActivationProperties
        );
    }

    /**
     * Builds the workflow for a single chosen entitlement, adding the usage data collector.
     */
    public final Workflow createHasEntitlementWorkflow(MWAEntitlement entitlement,
                                                       String fik,
                                                       Properties activationProperties) {
        return new HasEntitlementWorkflow(
            modelFactory,
            commandStepFactory,
            this,
                entitlement,
            fik,
            activationProperties,
            usageDataCollector
        );
    }

    /**
     * Gets the key and activation properties without the usage data collector.
     */
    public final Workflow createProvideActivationKeyWorkflow(String fik, Properties activationProperties) {
        return new ProvideActivationKeyWorkflow(
                modelFactory,
                commandStepFactory,
                this,
                fik,
                activationProperties
        );
    }

    /**
     * Not final, so a subclass may override it; the skip model is passed as a model, not its
     * value.
     */
    @Override
    public Workflow createHasExcessEntitlementsWorkflow(String fik, Properties activationProperties, Model<String> skipLNUServerModel) {
        return new HasExcessEntitlementsWorkflow(
            modelFactory,
            commandStepFactory,
            this,
            fik,
            activationProperties,
            skipLNUServerModel
        );
    }

    /**
     * Falls back to the plain has-key workflow when the token is null or empty, or when the
     * installer properties already carry a token. Only a non-empty token with no pre-logged-in
     * token gives the DWS-enabled workflow: token abc with no TOKEN property yields
     * DWSEnabledHasFikWorkflow, while the same call with TOKEN set yields HasFikWorkflow. The null
     * test comes first, so a null token never reaches the empty-string comparison.
     */
    public final Workflow createDWSEnabledHasFikWorkflow(final String fik,
                                                         final String token,
                                                         final String lnuKey,
                                                         final Properties oldActivationProperties,
                                                         final Model<MWAEntitlement> entitlement) {

        // Created before the choice, so whichever workflow is built receives a context made from
        // lnuKey.
        InstallWizardContext context = modelFactory.createContext(lnuKey);

        if (token == null || "".equalsIgnoreCase(token) || isPreLoggedIn()) {
            return new HasFikWorkflow(
                modelFactory,
                commandStepFactory,
                this,
                fik,
                context,
                oldActivationProperties,
                installerProperties
            );
        }

        return new DWSEnabledHasFikWorkflow(
            modelFactory, commandStepFactory,
            this,
            fik,
            token,
            context,
            oldActivationProperties,
            entitlement,
            rootDir,
            licenseNumberProvider
        );
    }

    /**
     * Adds the stored usage data collector and platform to the caller's arguments; the table
     * format and product model arrive as models, not values.
     */
    public final Workflow createProductSelectionWorkflow(final Properties activationProperties,
                                                   final Installer installer,
                                                   final ValidatedFik fik,
                                                   final InstallWizardContext context,
                                                   final DefaultedModel<String> releaseName,
                                                   final FileSystem fileSystem,
                                                   final Model<Boolean> translateActivation,
                                                   final Model<ProductTableFormat<AvailableProduct>> productTableFormat,
                                                   final Model<ProductModel<AvailableProduct>> productModel,
                                                   final Model<String> skipLNUServerInstallModel) {
        return new ProductSelectionWorkflow(
            modelFactory,
            commandStepFactory,
            this,
            activationProperties,
            installer,
            fik,
            context,
            releaseName,
            fileSystem,
            translateActivation,
            usageDataCollector,
            productTableFormat,
            productModel,
            platform,
            skipLNUServerInstallModel
        );
    }

    /**
     * Takes the same arguments as createEmailVerificationWorkflow and differs only in the workflow
     * class it creates; the activation properties go last in the constructor call.
     */
    public Workflow createEmailVerificationLoginWorkflow(Properties activationProperties,
                                                         Model<String> fikModel,
                                                         Model<String> releaseName,
                                                         Model<String> skipLNUServerInstallModel) {
        return new EmailVerificationLoginWorkflow(
            modelFactory,
            commandStepFactory,
            this,
            fikModel,
            releaseName,
            skipLNUServerInstallModel,
            activationProperties
        );
    }

    public Workflow createEmailVerificationWorkflow(Properties activationProperties,
                                                    Model<String> fikModel,
                                                    Model<String> releaseName,
                                                    Model<String> skipLNUServerInstallModel) {
        return new EmailVerificationWorkflow(
            modelFactory,
            commandStepFactory,
            this,
            fikModel,
            releaseName,
            skipLNUServerInstallModel,
            activationProperties
        );
    }

    /**
     * Passes no factory reference; it hands on the destination both as a File and as a File model,
     * plus the stored installer properties.
     */
    @Override
    public Workflow createPostInstallationWorkflow(Properties activationProperties,
                                                   File destinationDirectory,
                                                   Model<File> destinationDirectoryModel,
                                                   InstallWizardContext context,
                                                   ValidatedFik validatedFik,
                                                   Installer installer,
                                                   InstallOption[] options,
                                                   Model<Boolean> skipLNUServerInstallModel,
                                                   Model<String> skipJITInstallServerInstallModel) {
        return new PostInstallationWorkflow(
                modelFactory,
                commandStepFactory,
                activationProperties,
                destinationDirectory,
                destinationDirectoryModel,
                context,
                installer,
                options,
                validatedFik,
                skipLNUServerInstallModel,
                installerProperties,
                skipJITInstallServerInstallModel);
    }

    /**
     * Adds the usage data collector to the caller's models, forwarding the alternate-flow,
     * entitlement, skip and JIT models as models.
     */
    @Override
    public Workflow createDownloadInstallWorkflow(Properties activationProperties,
                                                  Model<Boolean> alternateFlowModel,
                                                  Model<MWAEntitlement[]> entitlements,
                                                  Model<String> skipLNUServerInstallModel,
                                                  Model<String> jitInstallModel) {
        return new DownloadInstallWorkflow(
            modelFactory,
            commandStepFactory,
            this,
            activationProperties,
            alternateFlowModel,
            entitlements,
            skipLNUServerInstallModel,
            usageDataCollector,
            jitInstallModel);
    }

    /**
     * The workflow receives the activation properties before the entered key, the reverse of this
     * method's parameter order.
     */
    @Override
    public Workflow createDownloadOnlyWorkflow(String enteredFik,
                                               Properties activationProperties,
                                               InstallWizardContext context,
                                               DefaultedModel<File> downloadDirectoryModel,
                                               Model<DownloaderBuilder> builderModel,
                                               PlatformModel<AvailablePlatform> platformModel) {
        return new DownloadOnlyWorkflow(
            modelFactory,
            commandStepFactory,
            this,
            activationProperties,
            enteredFik,
            context,
            downloadDirectoryModel,
            builderModel,
            platformModel);
    }

    /**
     * Makes its context with the no-argument createContext, unlike createDWSEnabledHasFikWorkflow,
     * which passes an LNU key.
     */
    @Override
    public Workflow createDownloadFolderSelectionWorkflow(final String fik,
                                                          final Properties activationProperties) {
        final InstallWizardContext context = modelFactory.createContext();
        return new DownloadFolderSelectionWorkflow(
            modelFactory,
            commandStepFactory,
            this,
            activationProperties,
            context,
            fik);
    }

    /**
     * Forwards the downloader with the directory, context and platform models, and adds the usage
     * data collector; the factory reference goes in a later argument position than in most other
     * methods.
     */
    @Override
    public Workflow createDownloadProductSelectionWorkflow(final Downloader downloader,
                                                           final InstallWizardContext context,
                                                           final DefaultedModel<File> downloadDirectory,
                                                           final Properties activationProperties,
                                                           final PlatformModel<AvailablePlatform> platformModel) {
        return new DownloadProductSelectionWorkflow(
            modelFactory,
            commandStepFactory,
            downloader,
            downloadDirectory,
            context,
            activationProperties,
            this,
            platformModel,
            usageDataCollector);
    }

    /**
     * Passes no factory reference; besides the two shared factories it gets only the given
     * downloader, context, folder model, file system and platform model.
     */
    @Override
    public Workflow createDownloadConfirmationPanelWorkflow(final Downloader downloader,
                                                            final InstallWizardContext context,
                                                            final DefaultedModel<File> destinationFolderModel,
                                                            final FileSystem fileSystem,
                                                            final PlatformModel<AvailablePlatform> platformModel) {
        return new DownloadConfirmationPanelWorkflow(
            modelFactory,
            commandStepFactory,
            downloader,
            context,
            destinationFolderModel,
            fileSystem,
            platformModel);
    }

    /**
     * The only method that hands on the stored downloader builder factory, together with the
     * archive paths model.
     */
    @Override
    public Workflow createReadArchivesWorkflow(final String fik,
                                               final Properties activationProperties,
                                               final InstallWizardContext context,
                                               final DefaultedModel<File> targetDirectory,
                                               final PlatformModel<AvailablePlatform> platformModel,
                                               final Model<String[]> archivePathsModel) {
        return new ReadArchivesWorkflow(
            modelFactory,
            commandStepFactory,
            fik,
            activationProperties,
            context,
            targetDirectory,
            platformModel,
            this,
            downloaderBuilderFactory,
            archivePathsModel);
    }

    /**
     * Forwards the JIT model as a model alongside the installer, key, context, release name, file
     * system and translation flag.
     */
    @Override
    public Workflow createPreProductSelectionWorkflow(final Properties activationProperties,
                                                      final Installer installer,
                                                      final ValidatedFik fik,
                                                      final InstallWizardContext context,
                                                      final DefaultedModel<String> releaseName,
                                                      final FileSystem fileSystem,
                                                      final Model<Boolean> translateActivation,
                                                      final Model<String> jitInstallModel) {
        return new PreProductSelectionWorkflow(
            modelFactory,
            commandStepFactory,
            this,
            activationProperties,
            installer,
            fik,
            context,
            releaseName,
            fileSystem,
            translateActivation,
            jitInstallModel
        );
    }
}
