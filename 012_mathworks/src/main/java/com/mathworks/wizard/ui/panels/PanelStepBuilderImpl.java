/*
 * Turns wizard models and text into Step objects, one builder method per wizard page. Each method
 * builds the matching panel UI from the shared bundle, component factory and panel builder held in
 * the fields, then hands it to the injected PanelStepFactory, usually with a help key for that
 * page. Some methods check the platform or their inputs and return a NoOpStep instead, which the
 * wizard passes through in either direction without showing anything. Several overloads only fill
 * in default models or arguments and call the fuller form.
 */
package com.mathworks.wizard.ui.panels;

import com.google.inject.Inject;
import com.mathworks.instutil.FolderUtils;
import com.mathworks.instutil.LicenseNumberProvider;
import com.mathworks.instutil.Platform;
import com.mathworks.net.hyperlink.HyperlinkProvider;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.ResourceRetriever;
import com.mathworks.wizard.SourcePathProvider;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.StepCallback;
import com.mathworks.wizard.model.AccessibleTableFormat;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.model.ConnectionMode;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.FileSystem;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.model.OptionSelectedState;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.model.ProductTableFormat;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.CheckBoxConfiguration;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.ui.components.SwingComponentFactory;
import com.mathworks.wizard.ui.help.Help;

import java.io.File;
import java.net.URI;
import java.util.ResourceBundle;

/**
 * Builds wizard panels.
 */
@SuppressWarnings("UnusedDeclaration")
final class PanelStepBuilderImpl implements PanelStepBuilder {
    /**
     * Every page goes through this factory. In the module's wiring it is the unnamed binding,
     * which may be the automated wrapper, so the steps returned here carry that behaviour too.
     */
    private final PanelStepFactory pnlStepFactory;
    private final ResourceBundle bundle;
    /**
     * Resolves help keys to URIs for panels that show an in-page help link. Step help keys are
     * passed to the factory as plain strings instead.
     */
    private final Help hlp;
    private final SwingComponentFactory scf;
    private final PanelBuilder pnlBuilder;
    private final SourcePathProvider srcPathProvider;
    private final ExceptionHandler exHandler;
    /**
     * Queried by each build that varies by operating system, so the same builder yields different
     * pages on Windows, Mac and other systems.
     */
    private final Platform platform;
    private final WizardUI ui;
    private final FolderUtils folderUtils;
    private final ActivationKeyValidator activationKeyValidator;
    private final ProxyConfigurator proxyConfig;
    private final ResourceRetriever resourceRetriever;
    private final HyperlinkProvider hyperlinkProvider;

    /**
     * Injected by Guice. Each collaborator is stored and reused for every panel this builder
     * creates, so all panels share one bundle, component factory and panel builder.
     */
    @Inject
    PanelStepBuilderImpl(final PanelStepFactory panelStepFactory,
                         final ResourceBundle bundle,
                         final Help help,
                         final SwingComponentFactory scf,
                         final PanelBuilder pnlBuilder,
                         final SourcePathProvider srcPathProvider,
                         final ExceptionHandler exHandler,
                         final WizardUI ui,
                         final Platform platform,
                         final FolderUtils folderUtils,
                         final ActivationKeyValidator activationKeyValidator,
                         final ProxyConfigurator proxyConfig,
                         final ResourceRetriever resourceRetriever,
                         final HyperlinkProvider hyperlinkProvider) {
        this.pnlStepFactory = panelStepFactory;
        this.bundle = bundle;
        this.hlp = help;
        this.scf = scf;
        this.pnlBuilder = pnlBuilder;
        this.srcPathProvider = srcPathProvider;
        this.exHandler = exHandler;
        this.ui = ui;
        this.platform = platform;
        this.folderUtils = folderUtils;
        this.activationKeyValidator = activationKeyValidator;
        this.proxyConfig = proxyConfig;
        this.resourceRetriever = resourceRetriever;
        this.hyperlinkProvider = hyperlinkProvider;
    }

    @Override
    public Step buildWelcomeStep(final Model<ConnectionMode> connectionMode, final Step offlineActivelyStep) {
        // The activation help URI is resolved now and given to the panel, along with the step to
        // use for the offline path.
        final WelcomePanelUI pnlUI = new WelcomePanelUI(bundle, scf, pnlBuilder, getActivateHelpURI(), ui, connectionMode, proxyConfig, offlineActivelyStep, resourceRetriever);
        // The connection mode is read once here, so only the help key is fixed at build time.
        // OFFLINE_ONLY picks the offline help page, and any other mode, including null, picks the
        // general one. The panel itself still receives the live model.
        return ConnectionMode.OFFLINE_ONLY.equals(connectionMode.get()) ? createPanelStep(pnlUI, "help.welcome.offlineonly") : createPanelStep(pnlUI, "help.welcome");
    }

    /**
     * Shared by the welcome and activation final pages, so both link to the same help topic.
     */
    private URI getActivateHelpURI() {
        return getHelpURI("help.activate");
    }

    /**
     * Every in-page help link goes through here, so all lookups use the one injected Help.
     */
    private URI getHelpURI(final String helpKey) {
        return hlp.getHelpURI(helpKey);
    }

    @Override
    public Step buildLicenseAgreementStep(final Model<Boolean> agreeToLicense, final String message) {
        // The agreement model is handed to the panel itself, so whatever value the panel leaves
        // there is what the caller reads after the step.
        final PanelUI lab = new LicenseAgreementPanelUI(bundle, scf, pnlBuilder, message, agreeToLicense);
        return createPanelStep(lab, "help.license");
    }

    @Override
    public Step buildFikStep(final Model<Boolean> fikMode, final Model<String> fikFilename) {
        final PanelUI lab = new FikPanelUI(bundle, scf, pnlBuilder, fikMode, fikFilename);
        return createPanelStep(lab, "help.fik");
    }

    @Override
    public Step buildNextStepsStep(final String productsPlainTextLabel) {
        final AbstractNextStepsPanelUI lab;
        // Mac is tested before Windows. Mac gets the plain panel and every other system gets the
        // printable one, and only Windows gets the Windows user label. For example, a Linux run
        // takes the last branch: a printable panel with the non-Windows label.
        if (platform.isMac())
            lab = new DefaultNextStepsPanelUI(bundle, scf, pnlBuilder, bundle.getString("label.user.nonwindows"), productsPlainTextLabel, hyperlinkProvider);
        else if (platform.isWindows())
            lab = new PrintableNextStepsPanelUI(bundle, scf, pnlBuilder, bundle.getString("label.user.windows"), productsPlainTextLabel, hyperlinkProvider);
        else
            lab = new PrintableNextStepsPanelUI(bundle, scf, pnlBuilder, bundle.getString("label.user.nonwindows"), productsPlainTextLabel, hyperlinkProvider);
        // All three variants share one help page.
        return createPanelStep(lab, "help.offnetwork");
    }

    @Override
    public Step buildTypicalCustomStep(final Model<Boolean> isTypicalMode, final String typicalSpacePluralProductName) {
        PanelUI lab = new TypicalCustomPanelUI(bundle, scf, pnlBuilder, isTypicalMode, typicalSpacePluralProductName);
        return createPanelStep(lab, "help.typicalcustom");
    }

    @Override
    public <T> Step buildProductSelectionStep(final ProductModel<T> prods, final ProductTableFormat<T> ptf, final FileSystem fileSystem) {
        // Generic over the product type T; the signature forces the table format to use the same T
        // as the product model.
        final PanelUI lab = new ProductSelectionPanelUI(bundle, scf, pnlBuilder, prods, ptf, fileSystem, exHandler);
        return createPanelStep(lab, "help.product");
    }

    @Override
    public Step buildInstallationOptionsStep(final InstallOptionModel addToPathModel,
                                             final InstallOptionModel createDesktopLinkModel) {
        // The page appears only on Windows and only when both option models are given. A null
        // model on any system yields a NoOpStep, which the wizard steps straight through.
        if (!platform.isWindows() || addToPathModel == null || createDesktopLinkModel == null) return new NoOpStep();
        final PanelUI lab = new OptionsPanelUI(bundle, scf, pnlBuilder, addToPathModel, createDesktopLinkModel);
        // Shares its help key with the symlink-only options page.
        return createPanelStep(lab, "help.options");
    }

    @Override
    public Step buildSymlinkOnlyInstallationOptionsStep(final InstallOptionModel createSymlink) {
        // Counterpart of the Windows options page. It is shown only on systems that are neither
        // Windows nor Mac, and only with a non-null symlink model; Windows and Mac always get a
        // NoOpStep.
        if (platform.isWindows() || platform.isMac() || createSymlink == null) return new NoOpStep();
        final PanelUI lab = new LinuxOptionsPanelUI(bundle, scf, pnlBuilder, folderUtils, createSymlink);
        return createPanelStep(lab, "help.options");
    }

    @Override
    public Step buildConfirmationStep(final String plainText) {
        PanelUI lab = new ConfirmationPanelUI(bundle, scf, pnlBuilder, plainText);
        return createPanelStep(lab, "help.confirm");
    }

    @Override
    public Step buildFolderSelectionStep(final DefaultedModel<String> dfm, final FileSystem fs) {
        PanelUI lab = new FolderSelectionPanelUI(bundle, scf, pnlBuilder, folderUtils, dfm, fs, exHandler);
        return createPanelStep(lab, "help.folder");
    }

    @Override
    public Step buildStatusStep(final BackgroundTask task, final boolean showExitButtonInitially) {
        // The status page goes to the factory's task overload with no help key. That is the path
        // the automated factory passes straight to the base factory without wrapping.
        PanelUI lab = new StatusPanelUI(bundle, scf, pnlBuilder, task, ui, showExitButtonInitially);
        return pnlStepFactory.createPanelStep(lab, task);
    }

    @Override
    public Step buildFinalPanelStep(Model<CheckBoxConfiguration> showActivateCheckBox,
                                    Model<CheckBoxConfiguration> showExitCheckBox,
                                    boolean online,
                                    int numErrors,
                                    String finishText) {
        final Step lastPanelStep;

        // Only NOT_VISIBLE takes the default page. Any other configuration, including a null value
        // from the model, gives the activation page with its help link. The choice is made once at
        // build time, though both pages still get the live models.
        if (CheckBoxConfiguration.NOT_VISIBLE.equals(showActivateCheckBox.get())) {
            PanelUI lab = new DefaultFinalPanelUI(bundle, scf, pnlBuilder, online, showExitCheckBox, numErrors, finishText);
            lastPanelStep = createPanelStep(lab);
        } else {
            PanelUI lab = new ActivateFinalPanelUI(bundle, scf, pnlBuilder, getActivateHelpURI(), showActivateCheckBox, showExitCheckBox, numErrors, finishText, online);
            // Neither final page variant is given a help key.
            lastPanelStep = createPanelStep(lab);
        }

        return lastPanelStep;
    }

    @Override
    public Step buildNotesStep(String licenseFilePath) {
        // Only the empty string skips the notes page and yields a NoOpStep. Because the comparison
        // starts from the literal, a null path compares unequal without throwing and still builds
        // the page.
        if(!"".equalsIgnoreCase(licenseFilePath)) {
            PanelUI lab = new NotesPanelUI(bundle, scf, pnlBuilder, licenseFilePath);
            return createPanelStep(lab, "help.setup");
        }
        return new NoOpStep();
    }

    @Override
    public <T> Step buildUninstallerProductSelectionStep(ProductModel<T> products, ProductTableFormat<T> productFormat, InstallOptionModel... optionModels) {
        // Both uninstaller selection forms build the same panel with no help key. This one passes
        // no table-visibility model.
        PanelUI pui = new UninstallerProductSelectionPanelUI(bundle, scf, pnlBuilder, products, productFormat, srcPathProvider, optionModels);
        return createPanelStep(pui);
    }

    @Override
    public Step buildUninstallerFinishStep() {
        // Defaults the removal flag to a fresh false model, so a caller of this form has no handle
        // on the flag afterwards.
        return buildUninstallerFinishStep(new ModelImpl<Boolean>(false));
    }

    @Override
    public Step buildUninstallerFinishStep(final Model<Boolean> isRemoved) {
        PanelUI pui = new UninstallerFinishPanelUI(bundle, scf, pnlBuilder, srcPathProvider, isRemoved);
        return createPanelStep(pui);
    }

    @Override
    public Step buildLoginPanelStep(Model<String> emailAddress, 
                                    Model<String> password, 
                                    Model<Boolean> cookiesEnabled,
                                    Model<String> localPassword,
                                    Model<OptionSelectedState> optionSelectedState) {
        // Both login forms end here with the same help key.
        PanelUI pui = new LoginPanelUI(bundle, scf, pnlBuilder, emailAddress, password, cookiesEnabled, localPassword, optionSelectedState, hyperlinkProvider);
        return createPanelStep(pui, "help.login");
    }

    @Override
    public <T> Step buildEntitlementSelectionPanelStep(Model<T[]> newModel, Model<T> selectedModel, AccessibleTableFormat<T> entitlementTableFormat, Model<Boolean> displayModel, final Model<String> emailInLocalMode) {
        // The entitlement panel gets the activation key validator and a help URI built from the
        // same entitlement-selection key that the step itself registers.
        PanelUI pui = new EntitlementSelectionPanelUI(bundle, scf, pnlBuilder, newModel, selectedModel, entitlementTableFormat, emailInLocalMode, displayModel, activationKeyValidator, getActivationKeyHelpURI());
        return createPanelStep(pui, WizardResourceKeys.HELP_ENTITLEMENT_SELECTION.getKey());
    }

    /**
     * Resolves the entitlement-selection key, not the activation-key one used by
     * buildActivationKeyPanelStep.
     */
    private URI getActivationKeyHelpURI() {
        return getHelpURI(WizardResourceKeys.HELP_ENTITLEMENT_SELECTION.getKey());
    }

    @Override
    public Step buildActivationKeyPanelStep(Model<String> activationKeyModel) {
        // One key serves both as the in-page help URI and as the step's help key.
        PanelUI pui = new ActivationKeyPanelUI(bundle, scf, pnlBuilder, activationKeyModel, activationKeyValidator, getHelpURI(WizardResourceKeys.HELP_ACTIVATION_KEY.getKey()));
        return createPanelStep(pui, WizardResourceKeys.HELP_ACTIVATION_KEY.getKey());
    }

    @Override
    public Step buildCreateAccountPanelStep(Model<String> firstNameModel, Model<String> lastNameModel, Model<String> emailModel, Model<String> passwordModel, Model<String> passwordConfirmationModel, Model<String> companyModel, Model<String> countryModel) {
        PanelUI pui = new CreateAccountPanelUI(bundle, scf, pnlBuilder, activationKeyValidator, firstNameModel, lastNameModel, emailModel, passwordModel, passwordConfirmationModel, companyModel, countryModel);
        return createPanelStep(pui, WizardResourceKeys.HELP_CREATE_ACCOUNT.getKey());
    }

    @Override
    public Step buildLicenseFilePanelStep(Model<String> licenseFilePathModel) {
        PanelUI pui = new LicenseFilePanelUI(bundle, scf, pnlBuilder, folderUtils, licenseFilePathModel);
        return createPanelStep(pui, WizardResourceKeys.HELP_LICENSE_FILE.getKey());
    }

    @Override
    public Step buildLicenseServicePanelStep(InstallOptionModel useLicenseServiceModel,
                                             String serverName,
                                             File diagnosticLogDirectory,
                                             File pathToNetworkLicense) {

        // Windows is checked first, and its panel also gets the wizard UI, the server name and the
        // two file locations. The Mac panel takes only the option model, and every other system
        // gets a NoOpStep, so the page is skipped.
        if (platform.isWindows()) {
            PanelUI panelUI = new WindowsLicenseManagerConfigPanelUI(bundle, scf, pnlBuilder, useLicenseServiceModel, ui, serverName, diagnosticLogDirectory, pathToNetworkLicense);
            return createPanelStep(panelUI, WizardResourceKeys.HELP_LICENSE_MANAGER_CONFIG.getKey());
        } else if (platform.isMac()) {
            PanelUI panelUI = new MacLicenseManagerConfigPanelUI(bundle, scf, pnlBuilder, useLicenseServiceModel);
            return createPanelStep(panelUI, WizardResourceKeys.HELP_LICENSE_MANAGER_CONFIG.getKey());
        }

        return new NoOpStep();
    }

    @Override
    public Step buildVerifyEmailAddressPanelStep(Model<String> emailModel, Model<String> verificationCodeModel) {
        PanelUI pui = new EmailVerificationPanelUI(bundle, scf, pnlBuilder);
        return createPanelStep(pui, WizardResourceKeys.HELP_EMAIL_VERIFICATION.getKey());
    }

    @Override
    public <T> Step buildUninstallerProductSelectionStep(ProductModel<T> products, ProductTableFormat<T> productFormat,
                                                         Model<Boolean> showProductTable, InstallOptionModel... optionModels) {
        // Adds the model that controls whether the product table is shown; otherwise it matches
        // the shorter overload.
        PanelUI pui = new UninstallerProductSelectionPanelUI(bundle, scf, pnlBuilder, products, productFormat, srcPathProvider, showProductTable, optionModels);
        return createPanelStep(pui);
    }

    @Override
    public Step buildLoginPanelStep(Model<String> emailAddress, Model<String> password,
                                    Model<OptionSelectedState> optionSelectedState) {
        // Short login form. Cookies default to a fresh false model and the local password to a
        // fresh empty one, and the caller can reach neither afterwards.
        return buildLoginPanelStep(emailAddress, password, new ModelImpl<Boolean>(false), new ModelImpl<String>(""), optionSelectedState);
    }

    /**
     * This form has no file system (no products are chosen yet): the page shows the space free at
     * the chosen folder and no required space.
     */
    @Override
    public Step buildFolderSelectionStep(final DefaultedModel<String> dfm) {
        return buildFolderSelectionStep(dfm, null);
    }

    @Override
    public Step buildLinuxInstallationOptionsStep(final InstallOptionModel createSymlink) {
        // Alias for the symlink-only page, with the same platform and null checks.
        return buildSymlinkOnlyInstallationOptionsStep(createSymlink);
    }

    @Override
    public Step buildDownloadConfirmationStep(final String confirmationText) {
        PanelUI lab = new DownloadConfirmationPanelUI(bundle, scf, pnlBuilder, confirmationText);
        // Shares the install confirmation's help key.
        return createPanelStep(lab, "help.confirm");
    }

    @Override
    public Step buildDownloadFinalPanelStep(final int downloadSize, final String downloadLocation,
                                            final Model<CheckBoxConfiguration> openLocation) {
        // Like the install final page, the download final page has no help key.
        PanelUI lab = new DownloadFinalPanelUI(bundle, scf, pnlBuilder, downloadSize, downloadLocation, openLocation);
        return createPanelStep(lab);
    }

    @Override
    public Step buildLicenseNumberStep(final LicenseNumberProvider licenseNumberProvider) {
        PanelUI lab = new LicenseNumberPanelUI(bundle, scf, pnlBuilder, licenseNumberProvider);
        return createPanelStep(lab);
    }

    /**
     * Form for pages without help: the final, uninstaller, download-final and license-number
     * pages.
     */
    private Step createPanelStep(final PanelUI panelUI) {
        return pnlStepFactory.createPanelStep(panelUI);
    }

    /**
     * Every page build except the status page reaches the factory through one of these two
     * helpers.
     */
    private Step createPanelStep(final PanelUI panelUI, final String helpKey) {
        return pnlStepFactory.createPanelStep(panelUI, helpKey);
    }

    /** Returned in place of a PanelStep when the panel should not be displayed at all. */
    private static class NoOpStep implements Step {
        /**
         * Walking backward onto this step just keeps going back, so it never halts navigation.
         */
        @Override
        public void reverseVisitStep(final StepCallback callback) {
            callback.stepBack();
        }

        @Override
        public void forwardVisitStep(final StepCallback callback) {
            // Likewise going forward: the step is skipped and the callback advances at once.
            callback.stepForward();
        }
    }

    @Override
    public Step buildDownloadInstallPanelStep(final Model<Boolean> download) {
        // The panel gets the caller's download model itself, so its value after the step is
        // whatever the panel leaves there.
        final PanelUI lab = new DownloadInstallPanelUI(bundle, scf, pnlBuilder, download);
        return createPanelStep(lab, "help.downloadinstall");
    }
}
