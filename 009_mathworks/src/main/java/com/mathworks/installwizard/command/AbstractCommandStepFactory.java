/*
 * Builds the panel-less steps shared by the install wizard and uninstaller; platform subclasses
 * add three checks. Most steps are AbstractCommandSteps whose forwardVisitStep returns true to
 * move on and false to go back, usually after an error dialog. Steps read and write Model objects
 * passed in when they are visited, not when they are created, so state flows between steps and
 * panels through those models. Construction has two phases: a constructor takes most
 * collaborators, then injectServices sets the web clients, source path and client string, which
 * some step builders read when a step is created. Web-service steps go through createCallableStep,
 * which turns any exception into handleException and a step back.
 */
package com.mathworks.installwizard.command;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.mathworks.install.AvailableProduct;
import com.mathworks.install.CorruptedArchivesException;
import com.mathworks.install.Downloader;
import com.mathworks.install.DownloaderBuilder;
import com.mathworks.install.DownloaderBuilderFactory;
import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallOption;
import com.mathworks.install.InstallOptionType;
import com.mathworks.install.Installer;
import com.mathworks.install.InstallerBuilder;
import com.mathworks.install.InstallerRequirements;
import com.mathworks.install.InvalidFikException;
import com.mathworks.install.InvalidInstallationFolderException;
import com.mathworks.install.Product;
import com.mathworks.install.SoftwareManager;
import com.mathworks.install.ValidatedFik;
import com.mathworks.install.WrongReleaseFikException;
import com.mathworks.install.service.Service;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.install.udc.UsageDataCollectorKey;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.instutil.JNIException;
import com.mathworks.instutil.LicenseNumberProvider;
import com.mathworks.instutil.Machine;
import com.mathworks.instutil.MinimalProducts;
import com.mathworks.instutil.ProcessExecutor;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.internal.dws.client.DownloadService;
import com.mathworks.internal.dws.client.GetReleaseDataRequest;
import com.mathworks.internal.dws.client.GetReleaseDataReturn;
import com.mathworks.internal.mwaws.client.v5.ActivationService;
import com.mathworks.internal.mwaws.client.v5.MWAAssociateResponse;
import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;
import com.mathworks.internal.mwaws.client.v5.MWAGetEntitlementsResponse;
import com.mathworks.internal.mwaws.client.v5.MWAResponse;
import com.mathworks.internal.mwaws.client.v5.MWMessage;
import com.mathworks.mlwebservices.ActivationKeyScrubber;
import com.mathworks.mlwebservices.loginws.LoginService;
import com.mathworks.mlwebservices.webserviceproxy.AuthenticationWSClientProxy;
import com.mathworks.mlwebservices.webserviceproxy.DDUXWSClientProxy;
import com.mathworks.mlwebservices.webserviceproxy.DWSRestClientProxy;
import com.mathworks.net.hyperlink.HyperlinkProvider;
import com.mathworks.util.VersionUtils;
import com.mathworks.webproxy.ProxyConfiguration;
import com.mathworks.webservices.dws.client.rest.model.ReleaseData;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.ExitHandler;
import com.mathworks.wizard.ExitStatus;
import com.mathworks.wizard.SourcePathProvider;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.StepCallback;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.FileSystem;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.ui.CheckBoxConfiguration;
import com.mathworks.wizard.ui.MessageType;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;
import com.mathworks.wizard.worker.WorkerFactory;

import javax.swing.SwingUtilities;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * Creates the steps that have no panel. The platform factories supply the character rules, the
 * license-server check and the symbolic-link permission check.
 */
public abstract class AbstractCommandStepFactory implements InstallCommandStepFactory {
    /**
     * Any of these four option types records the same symbolic-link usage flag.
     */
    private static final Set<InstallOptionType> SYMBOLIC_LINKS = EnumSet.of(InstallOptionType.MATLAB_SYMBOLIC_LINK,
            InstallOptionType.MEX_SYMBOLIC_LINK, InstallOptionType.MCC_SYMBOLIC_LINK, InstallOptionType.MBUILD_SYMBOLIC_LINK);

    private final DownloadService downloadService;
    private final ActivationService activationService;
    private final InstallerBuilder installerBuilder;
    private final ExitHandler exitHandler;
    private final String jvmPath;
    private final AppLogger logger;
    /**
     * Arguments placed after the JVM path when the activation client is launched; an empty array
     * disables launching.
     */
    private final String[] commandArgs;
    private final LoginService loginService;
    private final IO io;
    private final DependencyChecker dependencyChecker;
    private final InstallConfiguration installConfiguration;
    private final com.mathworks.instutil.Downloader downloader;
    private final ProxyConfiguration proxyConfiguration;

    protected final WizardUI wizardUI;
    protected final Machine machine;
    protected final InstallerRequirements installerRequirements;
    protected final String archString;
    protected final ExecutorService executorService;
    protected final ExceptionHandler exceptionHandler;
    /**
     * Not final because injectServices replaces whatever the constructor stored here.
     */
    protected ProcessExecutor processExecutor;
    protected UsageDataCollector usageDataCollector;

    /**
     * These five fields stay null until injectServices runs.
     */
    private DDUXWSClientProxy dduxClient;
    private AuthenticationWSClientProxy authenticationClient;
    private DWSRestClientProxy dwsClient;
    private SourcePathProvider sourcePathProvider;
    private String clientString;

    protected AbstractCommandStepFactory(final DownloadService downloadService,
                                         final ActivationService activationService,
                                         final ExecutorService executorService,
                                         final InstallerBuilder installerBuilder,
                                         final ExitHandler exitHandler,
                                         final String jvmPath,
                                         final WizardUI wizardUI,
                                         final ExceptionHandler exceptionHandler,
                                         final AppLogger logger,
                                         final String archString,
                                         final String[] commandArgs,
                                         final Machine machine,
                                         final LoginService loginService,
                                         final IO io,
                                         final DependencyChecker dependencyChecker,
                                         final InstallerRequirements installerRequirements,
                                         final WorkerFactory workerFactory,
                                         final InstallConfiguration installConfiguration,
                                         final ActivationKeyScrubber keyScrubber,
                                         final HyperlinkProvider hyperlinkProvider,
                                         final com.mathworks.instutil.Downloader downloader,
                                         final ProxyConfiguration proxyConfiguration) {
        // The shorter constructor passes null for the process executor, the usage-data collector
        // and the properties; the first two stay null until injectServices sets them.
        this(downloadService, activationService, executorService, installerBuilder, exitHandler, jvmPath, wizardUI,
                exceptionHandler, logger, archString, commandArgs, machine, loginService, io, dependencyChecker,
                installerRequirements, workerFactory, installConfiguration, hyperlinkProvider, downloader,
                proxyConfiguration, null, null, null);
    }

    protected AbstractCommandStepFactory(final DownloadService downloadService,
                                         final ActivationService activationService,
                                         final ExecutorService executorService,
                                         final InstallerBuilder installerBuilder,
                                         final ExitHandler exitHandler,
                                         final String jvmPath,
                                         final WizardUI wizardUI,
                                         final ExceptionHandler exceptionHandler,
                                         final AppLogger logger,
                                         final String archString,
                                         final String[] commandArgs,
                                         final Machine machine,
                                         final LoginService loginService,
                                         final IO io,
                                         final DependencyChecker dependencyChecker,
                                         final InstallerRequirements installerRequirements,
                                         final WorkerFactory workerFactory,
                                         final InstallConfiguration installConfiguration,
                                         final HyperlinkProvider hyperlinkProvider,
                                         final com.mathworks.instutil.Downloader downloader,
                                         final ProxyConfiguration proxyConfiguration,
                                         final ProcessExecutor processExecutor,
                                         final UsageDataCollector usageDataCollector,
                                         final Properties safeJavaProperties) {
        this.downloadService = downloadService;
        this.activationService = activationService;
        this.executorService = executorService;
        this.installerBuilder = installerBuilder;
        this.exitHandler = exitHandler;
        this.jvmPath = jvmPath;
        this.wizardUI = wizardUI;
        this.exceptionHandler = exceptionHandler;
        this.logger = logger;
        this.archString = archString;
        // Cloned so that later changes to the caller's array do not change the launch command.
        this.commandArgs = commandArgs.clone();
        this.machine = machine;
        this.loginService = loginService;
        this.io = io;
        this.dependencyChecker = dependencyChecker;
        this.installerRequirements = installerRequirements;
        this.installConfiguration = installConfiguration;
        this.downloader = downloader;
        this.proxyConfiguration = proxyConfiguration;
        this.processExecutor = processExecutor;
        this.usageDataCollector = usageDataCollector;
    }

    /**
     * The clients and values that no platform constructor takes; the module injects them after
     * building the factory.
     */
    @Inject
    void injectServices(final DDUXWSClientProxy dduxClient, final AuthenticationWSClientProxy authenticationClient,
                        final DWSRestClientProxy dwsClient, final SourcePathProvider sourcePathProvider,
                        @Named("clientString") final String clientString, final ProcessExecutor processExecutor,
                        final UsageDataCollector usageDataCollector) {
        this.dduxClient = dduxClient;
        this.authenticationClient = authenticationClient;
        this.dwsClient = dwsClient;
        this.sourcePathProvider = sourcePathProvider;
        this.clientString = clientString;
        // Overwrites the values a constructor may have set, so the injector's instances are the
        // ones steps use.
        this.processExecutor = processExecutor;
        this.usageDataCollector = usageDataCollector;
    }

    @Override
    public abstract Step createCheckPathForInvalidCharactersStep(DefaultedModel<String> folderModel);

    @Override
    public abstract Step createCheckSymbolicLinkCreationPermissionsStep(DefaultedModel<String> folderModel);

    @Override
    public abstract Step createValidateLicenseServerSelectionStep(InstallOptionModel option, Service service,
                                                                  File installDest);

    @Override
    public Step createLoadNativeLibrariesStep(final String libDir) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                try {
                    // A JNIException logs, shows an error and exits with FAILED; the false return
                    // then steps back while the exit is in progress.
                    installerBuilder.loadNativeLibrary(libDir);
                    return true;
                } catch (JNIException e) {
                    exceptionHandler.logException(e);
                    wizardUI.showErrorMessage(ResourceKeys.ERROR_NATIVE_LIBRARY_TITLE.getString(),
                            ResourceKeys.ERROR_NATIVE_LIBRARY_MESSAGE.getString());
                    exitHandler.exit(ExitStatus.FAILED);
                    return false;
                }
            }
        };
    }

    /**
     * The archives of a DVD are in its folders, never at the root of the drive, so a source folder
     * with no parent holds nothing to install.
     */
    @Override
    public Step createShowErrorIfRunningFromDVDRootStep() {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // An absolute source "D:\" has no parent and stops the wizard with FAILED, while
                // "D:\setup" has parent "D:\" and passes; a relative path is first resolved
                // against the working folder.
                if (new File(sourcePathProvider.getSourcePath()).getAbsoluteFile().getParentFile() == null) {
                    wizardUI.showErrorMessage(ResourceKeys.ARCHIVES_TITLE.getString(),
                            ResourceKeys.ARCHIVES_MESSAGE.getString());
                    exitHandler.exit(ExitStatus.FAILED);
                    return false;
                }
                return true;
            }
        };
    }

    @Override
    public Step createStartReadingArchivesStep(final File[] archiveDirs) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // Always succeeds; problems with the archives surface only when reading is
                // finished.
                installerBuilder.startReadingArchives(archiveDirs);
                return true;
            }
        };
    }

    @Override
    public Step createFinishReadingArchivesStep() {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                try {
                    // A CorruptedArchivesException logs and shows its message inside the
                    // corrupt-list text, then goes back to the previous step.
                    installerBuilder.finishReadingArchives();
                    return true;
                } catch (CorruptedArchivesException e) {
                    exceptionHandler.logException(e);
                    wizardUI.showErrorMessage(ResourceKeys.EXTRACT_TITLE.getString(),
                            ResourceKeys.EXTRACT_CORRUPTLIST.getString(e.getMessage()));
                    return false;
                }
            }
        };
    }

    /**
     * Run after the proxy settings change: the services must answer through the new settings.
     */
    @Override
    public Step createProxyConnectToServicesStep() {
        // The source path is read now, when the step is built, so this must only be called after
        // injectServices has run.
        return createCallableStep(new ConnectToServicesCallable(wizardUI, exceptionHandler,
                sourcePathProvider.getSourcePath(), executorService, authenticationClient, activationService,
                dwsClient, usageDataCollector, clientString));
    }

    @Override
    public Step createLicenseAgreementStep(final PanelStepBuilder panelStepBuilder,
                                           final Model<Boolean> agreeToLicense) {
        return panelStepBuilder.buildLicenseAgreementStep(agreeToLicense,
                ResourceKeys.MATLAB_LICENSE_AGREEMENT.getString());
    }

    @Override
    public Step createGetDDUXPingCallableStep(final Model<Boolean> isDDUXPingable) {
        return createCallableStep(new DDUXPingCallable(dduxClient, exceptionHandler, wizardUI, isDDUXPingable,
                clientString));
    }

    @Override
    public Step createGetDDUXSettingsCallableStepForFik(final String token) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // Records only that a key was used.
                usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_FIK_USED, true);
                return true;
            }
        };
    }

    @Override
    public Step createGetDDUXSettingsCallableStep(final Model<MWAEntitlement> entitlement, final String loginToken) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_TOKEN, loginToken);
                // The entitlement id is added only when one has been chosen; the login token is
                // recorded in every case.
                if (entitlement.get() != null) {
                    usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_ENTITLEMENT_ID,
                            entitlement.get().getId());
                }
                return true;
            }
        };
    }

    @Override
    public Step createResetMinimalProductMode(final Model<MinimalProducts> minimalProducts) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // Replaces whatever the model held with a fresh MinimalProducts each time the step
                // is passed going forward.
                minimalProducts.set(new MinimalProducts());
                return true;
            }
        };
    }

    /**
     * The key check of the install core: a refused key keeps the user on the key page.
     */
    @Override
    public Step createConvertKeyToValidFikStep(final Model<String> enteredFik, final Model<ValidatedFik> validatedFik) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                try {
                    // The model is set only when validation succeeds; after either refusal it
                    // keeps its previous value, and any other exception is not caught here.
                    validatedFik.set(installerBuilder.validateFik(enteredFik.get()));
                    return true;
                } catch (InvalidFikException e) {
                    wizardUI.showErrorMessage(ResourceKeys.FIK_ERROR_TITLE.getString(),
                            ResourceKeys.FIK_ERROR_INVALID.getString());
                } catch (WrongReleaseFikException e) {
                    wizardUI.showErrorMessage(ResourceKeys.FIK_ERROR_TITLE.getString(),
                            ResourceKeys.FIK_ERROR_VERSION.getString(InstutilResourceKeys.RELEASE.getString()));
                }
                // Reached only after one of the two error dialogs, so the user goes back to enter
                // the key again.
                return false;
            }
        };
    }

    @Override
    public Step createBuildInstallerStep(final Model<ValidatedFik> validatedFik, final Model<Installer> installerModel) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // Always advances; the installer is built from whatever key the model holds when
                // the step is visited.
                installerModel.set(installerBuilder.buildInstaller(validatedFik.get(), installConfiguration));
                return true;
            }
        };
    }

    /**
     * Leaves "JIT" or "TEU" in the model for such keys, and "" for the others.
     */
    @Override
    public Step createCheckJitOrTeuEnabledFikStep(final Model<ValidatedFik> validatedFik,
                                                  final Model<String> jitInstallModel,
                                                  final LicenseNumberProvider licenseNumberProvider) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                final ValidatedFik fik = validatedFik.get();
                // JIT is tested before TEU, so a key enabled for both yields "JIT".
                final String type = fik.isJITEnabledFik() ? "JIT" : fik.isTEUEnabledFik() ? "TEU" : "";
                jitInstallModel.set(type);
                // Usage data is written only for JIT or TEU keys, together with the licence number
                // from the provider.
                if (!type.isEmpty()) {
                    usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_JIT_USER_TYPE, type);
                    usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_LICENSE_NUMBER,
                            licenseNumberProvider.getLicenseNumber());
                }
                return true;
            }
        };
    }

    @Override
    public Step createCheckIfNoProductsInFIKFlowStep(final Model<Installer> installerModel) {
        return createNoProductsStep(installerModel, ResourceKeys.NOPRODUCTS_TITLE, ResourceKeys.NOPRODUCTS_MESSAGE);
    }

    @Override
    public Step createCheckIfNoProductsStep(final Model<Installer> installerModel) {
        return createNoProductsStep(installerModel, ResourceKeys.OVERWRITE_TITLE_NOPRODUCTS,
                ResourceKeys.OVERWRITE_MESSAGE_NOPRODUCTS);
    }

    private Step createNoProductsStep(final Model<Installer> installerModel, final ResourceKeys title,
                                      final ResourceKeys message) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // The two public variants differ only in the resource keys of the title and
                // message shown.
                if (installerModel.get().getAvailableProducts().length == 0) {
                    wizardUI.showErrorMessage(title.getString(), message.getString());
                    return false;
                }
                return true;
            }
        };
    }

    /**
     * Where several versions of one product are selected, only the newest stays selected.
     */
    @Override
    public Step resetAndDeselectOlderVersionsOfSelectedProducts(final Model<Installer> installerModel) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // Holds at most one product per product number: the newest selected version seen
                // so far.
                final List<AvailableProduct> newest = new ArrayList<AvailableProduct>();
                for (final AvailableProduct product : installerModel.get().getSelectedAvailableProducts()) {
                    AvailableProduct kept = product;
                    for (final AvailableProduct other : newest) {
                        if (other.getProductNumber() == product.getProductNumber()) {
                            // For selected [A 1.0, B 2.0, A 1.2], A 1.0 and B are added; at A 1.2,
                            // when comparing "1.0" against "1.2" gives a negative result, A 1.2 is
                            // kept and A 1.0 deselected; a result of 0 or more keeps the earlier
                            // entry.
                            kept = VersionUtils.compareVersionNumbers(other.getVersion(), product.getVersion()) >= 0 ? other : product;
                            (kept == other ? product : other).setSelected(false);
                            // Removing inside the loop is followed at once by break, so the
                            // iteration over the list never continues after the change.
                            newest.remove(other);
                            break;
                        }
                    }
                    newest.add(kept);
                }
                return true;
            }
        };
    }

    @Override
    public Step createCheckPathForNonEnglishCharactersStep(final DefaultedModel<String> folderModel) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // matches needs the whole string to be ASCII: "C:\Programs" passes and "C:\Müll"
                // is refused.
                if (!folderModel.get().matches("\\p{ASCII}*")) {
                    wizardUI.showErrorMessage(ResourceKeys.FOLDER_ERROR.getString(),
                            ResourceKeys.FOLDER_NON_ENGLISH.getString());
                    return false;
                }
                return true;
            }
        };
    }

    @Override
    public Step createVerifyRootDirectoryStep(final DefaultedModel<String> folderModel) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // The absolute-path test is delegated to io, so its rules are the platform's.
                if (!io.isAbsolute(folderModel.get())) {
                    wizardUI.showErrorMessage(ResourceKeys.DIRECTORY_TITLE.getString(),
                            ResourceKeys.DIRECTORY_INVALID_DRIVE.getString());
                    return false;
                }
                return true;
            }
        };
    }

    @Override
    public Step createCheckInvalidInstallationDirectoryStep(final DefaultedModel<String> folderModel) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // Always advances.
                return true;
            }
        };
    }

    @Override
    public Step createCheckPathForExistenceStep(final DefaultedModel<String> folderModel) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // Short-circuits: the question is asked only for a missing folder, and answering
                // No goes back; this step never creates the folder.
                return io.exists(folderModel.get())
                        || wizardUI.getResponseToYesNoQuestion(ResourceKeys.DIRECTORY_TITLE.getString(),
                        ResourceKeys.FOLDER_CREATE_LABEL.getString(folderModel.get()), MessageType.QUESTION);
            }
        };
    }

    @Override
    public Step createCreateFolderIfItDoesNotAlreadyExistStep(final DefaultedModel<String> folderModel) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                final String folder = folderModel.get();
                // An existing folder passes without change; mkdirs is only tried for a missing
                // one, and its failure shows an error and goes back.
                if (!io.exists(folder) && !io.mkdirs(folder)) {
                    wizardUI.showErrorMessage(ResourceKeys.FOLDER_ERROR.getString(),
                            ResourceKeys.FOLDER_FAILED.getString(folder));
                    return false;
                }
                return true;
            }
        };
    }

    @Override
    public Step createCheckWritePermissionsStep(final DefaultedModel<String> folderModel) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // Checked on the folder the model holds when the step is visited, after any
                // creation step before it.
                if (!io.canWriteToFolder(folderModel.get())) {
                    wizardUI.showErrorMessage(ResourceKeys.FOLDER_ERROR.getString(),
                            ResourceKeys.FOLDER_CANNOT_WRITE.getString(folderModel.get()));
                    return false;
                }
                return true;
            }
        };
    }

    @Override
    public Step createCheckIfOverwriteImpossibleStep(final DefaultedModel<String> folderModel,
                                                     final Model<Installer> installerModel) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                try {
                    // The exception's own message is shown as the dialog text.
                    installerModel.get().checkIfOverwritePossible(new File(folderModel.get()));
                    return true;
                } catch (InvalidInstallationFolderException e) {
                    wizardUI.showErrorMessage(ResourceKeys.DIRECTORY_TITLE.getString(), e.getMessage());
                    return false;
                }
            }
        };
    }

    @Override
    public Step createWarningMessageIfMATLABRunning(final DefaultedModel<String> folderModel) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // A running instance for that folder shows a warning and goes back; otherwise the
                // step advances.
                final boolean running = installerRequirements.isSpecificMatlabRunningForUser(folderModel.get(),
                        executorService);
                if (running) {
                    showWarningMessage();
                }
                return !running;
            }
        };
    }

    protected final void showWarningMessage() {
        wizardUI.showWarningMessage(ResourceKeys.INSTALLALERT_TITLE.getString(),
                ResourceKeys.OPENMATLAB_TEXT.getString());
    }

    @Override
    public Step createWarnIfNotEnoughAvailableSpaceStep(final FileSystem fileSystem) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                final long available;
                try {
                    // If free space cannot be read the error is only logged and the install
                    // continues.
                    available = fileSystem.getMegabytesAvailable();
                } catch (IOException e) {
                    exceptionHandler.logException(e);
                    return true;
                }
                // Both sizes are in megabytes: 900 available against 1200 required asks the
                // question, and Yes continues while No goes back.
                return available >= fileSystem.getMegabytesRequired()
                        || wizardUI.getResponseToYesNoQuestion(ResourceKeys.TITLE_INSTALLSPACE.getString(),
                        ResourceKeys.OPTION_INSTALLSPACE.getString(), MessageType.WARNING);
            }
        };
    }

    /**
     * The installer cannot install into the folder it runs from.
     */
    @Override
    public Step createCheckIfIncompatibleUpdateSource(final DefaultedModel<String> folderModel,
                                                      final String installerRoot) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                try {
                    // Canonical files resolve ".." and links, so "/inst/../inst" counts as the
                    // installer's own folder "/inst"; an IOException here is logged and the step
                    // advances.
                    if (new File(folderModel.get()).getCanonicalFile().equals(new File(installerRoot).getCanonicalFile())) {
                        wizardUI.showErrorMessage(ResourceKeys.DIRECTORY_TITLE.getString(),
                                ResourceKeys.ERROR_INVALID_DESTINATION_FOLDER.getString());
                        return false;
                    }
                } catch (IOException e) {
                    exceptionHandler.logException(e);
                }
                return true;
            }
        };
    }

    @Override
    public Step createCheckOverwritesStep(final DefaultedModel<String> folderModel, final Installer installer) {
        return new CheckOverwritesStep(installer, folderModel, wizardUI);
    }

    /**
     * Products other than the controlling one install into a folder that has it, or with it.
     */
    @Override
    public Step createCheckControllingProductsStep(final Installer installer, final DefaultedModel<String> folderModel) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // A selected controlling product always passes; otherwise one must already be
                // present among the folder's dependency satisfiers.
                if (installer.isAnyControllingProductSelected()) {
                    return true;
                }
                for (final Product product : installer.getDependencySatisfiers(new File(folderModel.get()))) {
                    if (product.isControlling()) {
                        return true;
                    }
                }
                wizardUI.showErrorMessage(ResourceKeys.INSTALLALERT_TITLE.getString(),
                        ResourceKeys.CONTROLLING_PRODUCTS_MESSAGE.getString());
                return false;
            }
        };
    }

    @Override
    public Step createCheckProductDependenciesStep(final Installer installer, final DefaultedModel<String> folderModel) {
        return createDependenciesStep(installer, folderModel);
    }

    @Override
    public Step createCheckProductDependenciesStep(final Downloader downloader, final DefaultedModel<String> folderModel) {
        return createDependenciesStep(downloader, folderModel);
    }

    /**
     * Shared by the installer and downloader variants through their common SoftwareManager type.
     */
    private Step createDependenciesStep(final SoftwareManager manager, final DefaultedModel<String> folderModel) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // Compares what the manager's products need with what the chosen folder already
                // satisfies; any missing product is listed and the step goes back.
                final Product[] missing = dependencyChecker.getMissingDependencies(manager.getDependencies(),
                        manager.getDependencySatisfiers(new File(folderModel.get())));
                if (missing.length > 0) {
                    wizardUI.showErrorMessage(ResourceKeys.DEPENDENCIES_TITLE.getString(),
                            ResourceKeys.DEPENDENCIES_MESSAGE.getString(names(missing)));
                    return false;
                }
                return true;
            }
        };
    }

    private static String names(final Product[] products) {
        final StringBuilder names = new StringBuilder();
        for (final Product product : products) {
            // Each name is preceded by the line separator, so two products give "\nA 1.0\nB 2.0"
            // and an empty array gives "".
            names.append(System.getProperty("line.separator")).append(product.getNameAndVersion());
        }
        return names.toString();
    }

    /**
     * The note needs the list of minimal products, which MinimalProducts does not hold; there is
     * nothing to show.
     */
    @Override
    public Step createShowMinimalProductNoteStep(final Installer installer, final Model<MinimalProducts> minimalProducts) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // Always advances.
                return true;
            }
        };
    }

    /**
     * The options come as the platform's panels set them; no product needs other options.
     */
    @Override
    public Step setInstallOptionsForPolyspaceStep(final InstallOption[] installOptions) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // Always advances and leaves the options untouched.
                return true;
            }
        };
    }

    @Override
    public Step createApplyInstallationOptionSelection(final Installer installer, final InstallOption[] installOptions) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // The options are applied before usage data is written; several symbolic-link
                // options each write under the same usage key.
                installer.setInstallOptions(installOptions);
                for (final InstallOption option : installOptions) {
                    if (option.getType() == InstallOptionType.DESKTOP_SHORTCUT) {
                        usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_DESKTOP_SHORTCUT_SELECTED,
                                option.isSelected());
                    } else if (option.getType() == InstallOptionType.START_MENU_SHORTCUT) {
                        usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_START_MENU_SHORTCUT_SELECTED,
                                option.isSelected());
                    } else if (SYMBOLIC_LINKS.contains(option.getType())) {
                        usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_SYMBOLIC_LINKS_SELECTED,
                                option.isSelected());
                    }
                }
                return true;
            }
        };
    }

    @Override
    public Step createApplyUninstallOptionSelection(final Installer installer, final InstallOption[] uninstallOptions) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // Options are applied to the installer one at a time, in array order.
                for (final InstallOption option : uninstallOptions) {
                    installer.setUninstallOptions(option);
                }
                return true;
            }
        };
    }

    @Override
    public Step createLoadFileListDataStep(final File folder) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                try {
                    // Any exception is passed to handleException and the step goes back.
                    installerBuilder.loadFileListData(folder);
                    return true;
                } catch (Exception e) {
                    exceptionHandler.handleException(e);
                    return false;
                }
            }
        };
    }

    /**
     * Shows the status panel and runs the task off the event thread; the wizard moves on when the
     * task ends, and exits FAILED when it did not finish.
     */
    @Override
    public Step createRunTaskStep(final Step statusStep, final BackgroundTask task) {
        return new Step() {
            @Override
            public void forwardVisitStep(final StepCallback callback) {
                // The status panel gets a callback that ignores stepForward and stepBack and
                // allows neither, so the panel cannot move the wizard; only the end of the task
                // does.
                statusStep.forwardVisitStep(new StepCallback() {
                    @Override
                    public void stepForward() {
                    }

                    @Override
                    public void stepBack() {
                    }

                    @Override
                    public boolean canStepBack() {
                        return false;
                    }

                    @Override
                    public boolean canStepForward() {
                        return false;
                    }
                });
                // The task runs on the executor so the event thread stays free to paint the status
                // panel.
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        boolean done;
                        try {
                            // An exception from the task counts as not done.
                            done = task.call();
                        } catch (Exception e) {
                            exceptionHandler.handleException(e);
                            done = false;
                        }
                        if (done) {
                            // stepForward is posted to the Swing event thread because the wizard's
                            // UI is driven from there.
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    callback.stepForward();
                                }
                            });
                        } else {
                            // A failed task exits the wizard from the worker thread instead of
                            // going back.
                            exitHandler.exit(ExitStatus.FAILED);
                        }
                    }
                });
            }

            @Override
            public void reverseVisitStep(final StepCallback callback) {
                // Going back does not touch the task.
                callback.stepBack();
            }
        };
    }

    @Override
    public Step createCollectUdcGpuInfoStep(final String installerVersion) {
        return new CollectUdcGpuInfoStep(installerVersion, executorService, usageDataCollector);
    }

    @Override
    public Step createCloseUIStep() {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // Closes the wizard window; the step still returns true.
                wizardUI.closeAndDispose();
                return true;
            }
        };
    }

    @Override
    public Step createDeleteDWSArchivesStep(final File destinationFolder, final Model<CheckBoxConfiguration> deleteModel) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // Only the SELECTED configuration deletes destinationFolder/archives; a failed
                // delete is logged and the step still advances.
                if (deleteModel.get() == CheckBoxConfiguration.SELECTED) {
                    try {
                        io.deleteDirectory(new File(destinationFolder, "archives"));
                    } catch (IOException e) {
                        exceptionHandler.logException(e);
                    }
                }
                return true;
            }
        };
    }

    /**
     * Starts the activation client (the command this factory was given) with the collected
     * properties as -key value arguments.
     */
    @Override
    public Step createLaunchActivatorStep(final Model<CheckBoxConfiguration> activateModel,
                                          final Properties activationProperties) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // Usage data and the launch happen only when the box is SELECTED; the step
                // advances either way.
                if (activateModel.get() == CheckBoxConfiguration.SELECTED) {
                    usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_ACTIVATION_RUN, true);
                    launch(activationProperties);
                }
                return true;
            }
        };
    }

    @Override
    public Step createLaunchDeactivationStep(final Installer installer, final String folder, final Properties properties) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                if (installer.isAnyControllingProductSelected()) {
                    // A copy, so the caller's properties are left unchanged; root and deactivate
                    // overwrite any same-named keys.
                    final Properties deactivation = new Properties();
                    deactivation.putAll(properties);
                    deactivation.setProperty("root", folder);
                    deactivation.setProperty("deactivate", "true");
                    launch(deactivation);
                }
                return true;
            }
        };
    }

    private void launch(final Properties properties) {
        // With no activation client command only a log line is written and no process is started.
        if (commandArgs.length == 0) {
            logger.logMsg("No activation client is configured; activation is not started.");
            return;
        }
        // JVM path "/jre/bin/java", arguments ["-cp", "a.jar", "Main"] and root=/opt/r give
        // [/jre/bin/java, -cp, a.jar, Main, -root, /opt/r]; stringPropertyNames is a set, so the
        // pairs have no fixed order.
        final List<String> command = new ArrayList<String>();
        command.add(jvmPath);
        command.addAll(Arrays.asList(commandArgs));
        for (final String key : properties.stringPropertyNames()) {
            command.add('-' + key);
            command.add(properties.getProperty(key));
        }
        try {
            // The child shares this process's standard streams and is not waited for.
            new ProcessBuilder(command).inheritIO().start();
        } catch (IOException e) {
            // A failed start is handled, but the calling step still returns true.
            exceptionHandler.handleException(e);
        }
    }

    @Override
    public Step createCheckProductFamilyAndVersionStep(final Model<Installer> installerModel,
                                                       final DefaultedModel<String> folderModel) {
        return new CheckProductFamilyAndVersionStep(installerModel, folderModel, wizardUI);
    }

    @Override
    public Step createCollectUdcCpuInfoStep(final String installerRoot) {
        return new CollectUdcCpuInfoStep(installerRoot, usageDataCollector, executorService);
    }

    @Override
    public Step createCollectUdcWindowsVersionBuildInfoStep(final String installerRoot) {
        return new CollectUdcWindowsVersionBuildInfoStep(archString, installerRoot, executorService, usageDataCollector);
    }

    @Override
    public Step createLoginStep(final Model<String> userName, final Model<String> password,
                                final Model<String> loginToken) {
        return createCallableStep(new LoginCallable(wizardUI, exceptionHandler, clientString, loginService, userName,
                password, loginToken));
    }

    @Override
    public Step createCheckInstallerRequirementsStep() {
        // Installer and uninstaller share the same administrator check.
        return createAdminStep();
    }

    @Override
    public Step createCheckUninstallerRequirementsStep() {
        return createAdminStep();
    }

    private Step createAdminStep() {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // A user without administrator rights gets an error and goes back.
                if (!installerRequirements.userIsAdmin()) {
                    wizardUI.showErrorMessage(ResourceKeys.INSTALL_ADMIN_TITLE.getString(),
                            ResourceKeys.INSTALL_ADMIN_TEXT.getString());
                    return false;
                }
                return true;
            }
        };
    }

    @Override
    public Step createGetEntitlementsStep(final Model<String> loginToken, final Model<MWAEntitlement[]> entitlements) {
        // The response is judged by the four overrides of ActivationCallable at the end of this
        // class before apply stores its entitlements.
        return createCallableStep(new ActivationCallable<MWAGetEntitlementsResponse>() {
            @Override
            protected MWAGetEntitlementsResponse doCall(final String first, final String second, final String third)
                    throws IOException {
                return activationService.getEntitlements(loginToken.get(), clientString, archString,
                        InstutilResourceKeys.RELEASE.getString());
            }

            @Override
            protected void apply(final MWAGetEntitlementsResponse result) {
                entitlements.set(result.getEntitlements());
            }
        });
    }

    @Override
    public Step createGetEntitlementByActivationKeyStep(final Model<String> loginToken, final Model<String> activationKey,
                                                        final Model<MWAEntitlement> entitlement) {
        return createCallableStep(new ActivationCallable<MWAGetEntitlementsResponse>() {
            @Override
            protected MWAGetEntitlementsResponse doCall(final String first, final String second, final String third)
                    throws IOException {
                return activationService.getEntitlementByActivationKey(loginToken.get(), activationKey.get(),
                        clientString, archString, InstutilResourceKeys.RELEASE.getString());
            }

            @Override
            protected void apply(final MWAGetEntitlementsResponse result) {
                final MWAEntitlement[] entitlements = result.getEntitlements();
                // Takes the first entitlement, or null when the service returns none; the
                // activation-key usage flag is recorded either way.
                entitlement.set(entitlements.length > 0 ? entitlements[0] : null);
                usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_ACTIVATION_KEY_USED, true);
            }
        });
    }

    @Override
    public Step createAssociateSelfStep(final Model<String> loginToken, final Model<String> activationKey) {
        return createCallableStep(new ActivationCallable<MWAAssociateResponse>() {
            @Override
            protected MWAAssociateResponse doCall(final String first, final String second, final String third)
                    throws IOException {
                return activationService.associateSelf(loginToken.get(), activationKey.get(), clientString,
                        archString, InstutilResourceKeys.RELEASE.getString());
            }

            @Override
            protected void apply(final MWAAssociateResponse result) {
            }
        });
    }

    /**
     * The activation service's answers for one entitlement carry no key, so the key cannot be had
     * through it: the step reports the service error.
     */
    @Override
    public Step createGetFikStep(final Model<MWAEntitlement> entitlement, final Model<String> fik) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // Always shows the error and goes back.
                wizardUI.showErrorMessage(ResourceKeys.ERROR_SERVICE_TITLE.getString(),
                        ResourceKeys.ERROR_UNKNOWN.getString());
                return false;
            }
        };
    }

    @Override
    public Step createShowExcessEntitlementsErrorStep(final Model<String> hasExcessEntitlements) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // The model's text is shown as the message, and the step always goes back.
                wizardUI.showErrorMessage(ResourceKeys.ERROR_SERVICE_TITLE.getString(), hasExcessEntitlements.get());
                return false;
            }
        };
    }

    @Override
    public Step createConfirmEmailsMatchStep(final Model<String> email, final Model<String> retypedEmail) {
        return createMatchStep(email, retypedEmail, ResourceKeys.ERROR_EMAILS_MATCH);
    }

    @Override
    public Step createConfirmPasswordsMatchStep(final Model<String> password, final Model<String> retypedPassword) {
        return createMatchStep(password, retypedPassword, ResourceKeys.ERROR_PASSWORD_MATCH);
    }

    private Step createMatchStep(final Model<String> value, final Model<String> retyped, final ResourceKeys message) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // String.valueOf keeps a null first value from throwing by turning it into "null",
                // and a null retyped value never matches.
                if (!String.valueOf(value.get()).equals(retyped.get())) {
                    wizardUI.showErrorMessage(ResourceKeys.ERROR.getString(), message.getString());
                    return false;
                }
                return true;
            }
        };
    }

    @Override
    public Step createCreateAccountStep(final Model<String> email, final Model<String> password,
                                       final Model<String> firstName, final Model<String> lastName,
                                       final Model<String> activationKey, final Model<Boolean> verified) {
        // The source path is read now, when the step is built, so this requires injectServices to
        // have run.
        return createCallableStep(new CreateAccountCallable(wizardUI, exceptionHandler, clientString,
                activationService, email, password, firstName, lastName, activationKey, verified,
                sourcePathProvider.getSourcePath()));
    }

    /**
     * Asks the download service for the releases of the entitlement; updates are available when it
     * names any and downloads are enabled.
     */
    @Override
    public Step createCheckForUpdatesStep(final Model<Boolean> updatesAvailable, final Model<Boolean> getUpdates,
                                          final Model<String> loginToken, final Model<MWAEntitlement> entitlement,
                                          final Model<ReleaseData[]> releaseData, final Model<ValidatedFik> validatedFik,
                                          final Model<Boolean> enableDL, final String installerRoot) {
        return createCallableStep(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                final GetReleaseDataRequest request = new GetReleaseDataRequest();
                request.setToken(loginToken.get());
                // Without a chosen entitlement the request carries a null id.
                request.setEntitlementId(entitlement.get() == null ? null : entitlement.get().getId());
                request.setRelease(InstutilResourceKeys.RELEASE.getString());
                final GetReleaseDataReturn answer;
                try {
                    // An IOException shows the connection error and goes back; other exceptions
                    // reach createCallableStep.
                    answer = downloadService.getReleaseData(request);
                } catch (IOException e) {
                    exceptionHandler.logException(e);
                    wizardUI.showErrorMessage(ResourceKeys.ERROR_CONNECTION_TITLE.getString(),
                            ResourceKeys.ERROR_CONNECTION_MESSAGE.getString());
                    return false;
                }
                final Collection<ReleaseData> releases = new ArrayList<ReleaseData>();
                // A null release list from the service is treated as no releases.
                if (answer.getReleaseData() != null) {
                    for (final com.mathworks.internal.dws.client.ReleaseData data : answer.getReleaseData()) {
                        releases.add(new ReleaseData(data.getRelease(), data.getName(), data.getUrl(), data.getSize()));
                    }
                }
                releaseData.set(releases.toArray(new ReleaseData[releases.size()]));
                // Two releases with enableDL TRUE give true; no releases, or enableDL false or
                // null, give false.
                updatesAvailable.set(!releases.isEmpty() && Boolean.TRUE.equals(enableDL.get()));
                // The choice to download is reset to false on every check, so an earlier choice
                // does not carry over.
                getUpdates.set(false);
                return true;
            }
        });
    }

    @Override
    public Step createAlwaysGetUpdatesIfAvailableStep(final Model<Boolean> updatesAvailable, final Model<Boolean> getUpdates,
                                                      final Model<Boolean> enableDLForWebOnly) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // Only when both models hold TRUE is the choice forced on; otherwise getUpdates
                // keeps its value.
                if (Boolean.TRUE.equals(updatesAvailable.get()) && Boolean.TRUE.equals(enableDLForWebOnly.get())) {
                    getUpdates.set(true);
                }
                return true;
            }
        };
    }

    /**
     * Downloads each release archive into the archives folder of the installer and reads them, so
     * that the installer built next offers their products.
     */
    @Override
    public Step createGetUpdatesStep(final Model<String> loginToken, final Model<Boolean> getUpdates,
                                     final Model<ReleaseData[]> releaseData, final String installerRoot) {
        return createCallableStep(new Callable<Boolean>() {
            @Override
            public Boolean call() throws InterruptedException {
                // Anything other than TRUE, null included, skips the download and advances.
                if (!Boolean.TRUE.equals(getUpdates.get())) {
                    return true;
                }
                final File archives = new File(installerRoot, "archives");
                for (final ReleaseData data : releaseData.get()) {
                    try {
                        // Each release is saved as installerRoot/archives/<name>; the first
                        // failure stops the loop and leaves the archives already downloaded in
                        // place.
                        downloader.download(proxyConfiguration, new URL(data.getUrl()), new File(archives, data.getName()));
                    } catch (IOException e) {
                        exceptionHandler.logException(e);
                        wizardUI.showErrorMessage(ResourceKeys.DOWNLOAD_ERROR_TITLE.getString(),
                                ResourceKeys.DOWNLOAD_ERROR_MESSAGE.getString(data.getName(), e.getMessage(), ""));
                        return false;
                    }
                }
                // Only the archives folder is read again, after every download has finished.
                installerBuilder.startReadingArchives(new File[]{archives});
                try {
                    installerBuilder.finishReadingArchives();
                } catch (CorruptedArchivesException e) {
                    exceptionHandler.logException(e);
                    wizardUI.showErrorMessage(ResourceKeys.EXTRACT_TITLE.getString(),
                            ResourceKeys.EXTRACT_CORRUPTLIST.getString(e.getMessage()));
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * A download service that cannot be reached or holds nothing for the release is reported as
     * the update check reports a failed call; the log holds why.
     */
    @Override
    public Step createGetDownloaderBuilderStep(final DownloaderBuilderFactory downloaderBuilderFactory,
                                               final Model<DownloaderBuilder> downloaderBuilder) {
        return createCallableStep(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    // An IOException shows the same connection error as the update check and goes
                    // back.
                    downloaderBuilder.set(downloaderBuilderFactory.createDownloaderBuilder());
                } catch (IOException e) {
                    exceptionHandler.logException(e);
                    wizardUI.showErrorMessage(ResourceKeys.ERROR_CONNECTION_TITLE.getString(),
                            ResourceKeys.ERROR_CONNECTION_MESSAGE.getString());
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Only the Windows factory opens the download folder; elsewhere the check box is not offered.
     */
    @Override
    public Step createOpenDownloadLocationStep(final DefaultedModel<File> downloadFolder,
                                               final Model<CheckBoxConfiguration> selectionModel) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // Always advances.
                return true;
            }
        };
    }

    /**
     * The controlling product goes last: it can be removed only with all the other products.
     */
    @Override
    public Step createCheckUninstallerControllingProductStep(final Installer installer, final File folder) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // With 5 products available and 3 selected including the controlling one, the
                // error is shown; selecting all 5, or not selecting the controlling one, passes.
                if (installer.isAnyControllingProductSelected()
                        && installer.getSelectedAvailableProducts().length < installer.getAvailableProducts().length) {
                    wizardUI.showErrorMessage(ResourceKeys.ERROR_UNINSTALLER.getString(),
                            ResourceKeys.UNINSTALLER_CONTROLLING_PRODUCTS_MESSAGE.getString());
                    return false;
                }
                return true;
            }
        };
    }

    @Override
    public Step createCheckUninstallerProductDependenciesStep(final Installer installer, final File folder) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // Any installed product that depends on a product being removed is listed and the
                // step goes back.
                final Product[] dependents = installer.getProductsThatDependOnProductsToBeUninstalled(folder);
                if (dependents.length > 0) {
                    wizardUI.showErrorMessage(ResourceKeys.DEPENDENCIES_TITLE.getString(),
                            ResourceKeys.DEPENDENCIES_MESSAGE_UNINSTALL.getString(names(dependents)));
                    return false;
                }
                return true;
            }
        };
    }

    /**
     * Once every product is gone, the archives the installer downloaded into the folder may go too.
     */
    @Override
    public Step createDeleteDownloadedArchivesStep(final ProductModel<AvailableProduct> productModel, final File folder) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                final File archives = new File(folder, "archives");
                // One unselected product is enough to keep the archives and skip the question.
                for (final AvailableProduct product : productModel.getAvailable()) {
                    if (!product.isSelected()) {
                        return true;
                    }
                }
                // The question is asked only when the archives folder exists; a failed delete is
                // logged and the step still advances.
                if (io.isDirectory(archives) && wizardUI.getResponseToYesNoQuestion(
                        ResourceKeys.UNINSTALL_ARCHIVES_TITLE.getString(),
                        ResourceKeys.UNINSTALL_ARCHIVES_QUESTION.getString(), MessageType.QUESTION)) {
                    try {
                        io.deleteDirectory(archives);
                    } catch (IOException e) {
                        exceptionHandler.logException(e);
                    }
                }
                return true;
            }
        };
    }

    @Override
    public Step createCheckIfControllingProductSelectedToBeUninstalledStep(
            final ProductModel<AvailableProduct> productModel, final Model<Boolean> controllingSelected) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // Only records the state for later steps and always advances.
                controllingSelected.set(productModel.isAnyControllingProductSelected());
                return true;
            }
        };
    }

    /**
     * Runs a callable as a step: the wizard moves on when it returns true.
     */
    protected final Step createCallableStep(final Callable<Boolean> callable) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // A null result is unboxed inside the try, so it is handled as a failure like any
                // exception.
                try {
                    return callable.call();
                } catch (Exception e) {
                    exceptionHandler.handleException(e);
                    return false;
                }
            }
        };
    }

    /**
     * Reads wizardUI, exceptionHandler and clientString from the factory when created, which
     * happens inside the step builders above.
     */
    private abstract class ActivationCallable<T extends MWAResponse> extends AbstractWebServiceCallable<T, MWMessage> {
        ActivationCallable() {
            super(wizardUI, exceptionHandler, clientString);
        }

        @Override
        protected int getResult(final T result) {
            return result.getResult();
        }

        @Override
        protected MWMessage[] getMessages(final T result) {
            // A missing message container or message list is treated as no messages.
            return result.getMessages() == null || result.getMessages().getMessage() == null
                    ? new MWMessage[0] : result.getMessages().getMessage();
        }

        @Override
        protected boolean shouldDisplayError(final MWMessage message) {
            // Severities 0 and 1 are displayed; 2 and above are not.
            return message.getSeverity() < 2;
        }

        @Override
        protected Object[] getErrorArguments(final MWMessage message) {
            // The message's code and description become the arguments of the error text.
            return new Object[]{message.getCode(), message.getDescription()};
        }
    }
}
