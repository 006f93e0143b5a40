/*
 * Builds the Windows versions of the wizard's command steps and passes every collaborator to
 * AbstractCommandStepFactory, whose fields (wizardUI, executorService, installerRequirements,
 * processExecutor and others) the steps then use. Some steps are anonymous AbstractCommandSteps
 * whose forwardVisitStep returns whether the wizard may move forward. Others are dedicated step
 * classes. Both path-character checks share the same forbidden-character text and regex, so
 * install and download folders follow one rule.
 */
package com.mathworks.installwizard.command;

import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallerBuilder;
import com.mathworks.install.InstallerRequirements;
import com.mathworks.install.service.Service;
import com.mathworks.install.service.ServiceException;
import com.mathworks.install.service.ServiceFoundInDifferentLocationException;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.instutil.Downloader;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Machine;
import com.mathworks.instutil.ProcessExecutor;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.internal.dws.client.DownloadService;
import com.mathworks.internal.mwaws.client.v5.ActivationService;
import com.mathworks.mlwebservices.loginws.LoginService;
import com.mathworks.net.hyperlink.HyperlinkProvider;
import com.mathworks.webproxy.ProxyConfiguration;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.ExitHandler;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.ui.CheckBoxConfiguration;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.worker.WorkerFactory;

import java.io.File;
import java.util.Properties;
import java.util.concurrent.ExecutorService;

public final class InstallCommandStepFactoryWindows extends AbstractCommandStepFactory {
    /**
     * Human-readable list of forbidden characters shown in the error message; keep it in step with
     * PATTERN so the message matches what is rejected.
     */
    private static final String INVALID_CHARS_STRING = "'+', '@', ''', '!' '*', '?', ';', '<', '>', '|'";

    /**
     * The character class excludes the same ten characters listed above; in the Java literal "\\<"
     * becomes "\<", so the regex sees a plain '<' and backslash, the Windows separator, stays
     * allowed.
     */
    private static final String PATTERN = "([^+@'!*?;|>\\<])+";

    /**
     * Takes its arguments in its own order and reorders them for the superclass constructor, which
     * stores them for the step builders below.
     */
    public InstallCommandStepFactoryWindows(InstallerBuilder installerBuilder,
                                     WizardUI wizardUI,
                                     ExceptionHandler exceptionHandler,
                                     ExecutorService executorService,
                                     ExitHandler exitHandler,
                                     LoginService loginService,
                                     ActivationService activationService,
                                     DownloadService downloadService,
                                     String archString,
                                     String[] commandArgs,
                                     String productId,
                                     AppLogger appLogger,
                                     Machine machine,
                                     IO io,
                                     DependencyChecker dependencyChecker,
                                     InstallerRequirements installerRequirements,
                                     WorkerFactory workerFactory,
                                     InstallConfiguration installConfiguration,
                                     HyperlinkProvider hyperlink,
                                     Downloader downloader,
                                     ProxyConfiguration proxyConfig,
                                     ProcessExecutor processExecutor,
                                     UsageDataCollector usageDataCollector,
                                     Properties safeJavaProperties) {
        super(downloadService, activationService, executorService, installerBuilder, exitHandler, productId, wizardUI,
                exceptionHandler, appLogger, archString, commandArgs, machine, loginService, io, dependencyChecker,
                installerRequirements, workerFactory, installConfiguration, hyperlink, downloader, proxyConfig,
                processExecutor, usageDataCollector, safeJavaProperties);
    }

    @Override
    public Step createValidateLicenseServerSelectionStep(final InstallOptionModel licenseServerOption,
                                                         final Service licenseManagerService,
                                                         final File installationFolder) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // The service is only checked when the license server option is selected;
                // otherwise the step always lets the user continue.
                if (licenseServerOption.isSelected()) {
                    try {
                        // The value returned by exists is not used; only the exception it may
                        // throw decides whether the step passes.
                        licenseManagerService.exists(installationFolder);
                    } catch (ServiceFoundInDifferentLocationException e) {
                        // The service is already installed in another folder: show its message and
                        // return false so the wizard stays on this step.
                        wizardUI.showErrorMessage(ResourceKeys.LICENSE_SERVICE_ERROR_TITLE.getString(), e.getMessage());
                        return false;
                    } catch (ServiceException e) {
                        // Other service errors do not block moving forward
                    }
                }
                return true;
            }
        };
    }

    @Override
    public Step createCheckPathForInvalidCharactersStep(DefaultedModel<String> pathModel) {
        // Uses the same constants as the download-folder check, so both folders are held to one
        // character rule and one Windows-specific message key.
        return new CheckPathForInvalidCharactersStep(pathModel, wizardUI, INVALID_CHARS_STRING, PATTERN,
                ResourceKeys.FOLDER_INVALID_PATH_CHARS_WINDOWS);
    }

    @Override
    public Step createCheckSymbolicLinkCreationPermissionsStep(DefaultedModel<String> installationFolder) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // Always passes on this platform
                return true;
            }
        };
    }

    @Override
    public final Step createOpenDownloadLocationStep(DefaultedModel<File> downloadProductFolder,
            Model<CheckBoxConfiguration> selectionModel) {
        // Gets the superclass's processExecutor, which the Windows opener is given for acting on
        // the chosen download folder.
        return new OpenDownloadLocationCommandWindows(downloadProductFolder, selectionModel, processExecutor);
    }

    @Override
    public final Step createCheckDownloadPathForInvalidCharactersStep(DefaultedModel<File> downloadFolder) {
        return new CheckDownloadPathForInvalidCharactersStep(downloadFolder, wizardUI, INVALID_CHARS_STRING, PATTERN,
                ResourceKeys.FOLDER_INVALID_PATH_CHARS_WINDOWS);
    }

    @Override
    public Step createWarningMessageIfMATLABRunning(final DefaultedModel<String> installFolder) {
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // Queried once so the warning and the result agree: if MATLAB is reported running,
                // the warning is shown and false blocks moving forward; otherwise nothing is shown
                // and true is returned.
                final boolean anyMatlabRunning = installerRequirements.anyMatlabRunning();
                if (anyMatlabRunning) {
                    showWarningMessage();
                }
                return !anyMatlabRunning;
            }
        };
    }

    @Override
    public Step createCollectUdcGpuInfoStep(final String installerVersion)
    {
        // GPU usage data is gathered on the factory's executor.
        return new CollectUdcGpuInfoStep(installerVersion, executorService, usageDataCollector);
    }

    @Override
    public Step createCheckInvalidInstallationDirectoryStep(final DefaultedModel<String> downloadModel) {
        // Unlike the path-character checks, this step also gets the shared exceptionHandler along
        // with the wizard UI.
        return new CheckInvalidInstallationDirectoryStep(downloadModel, wizardUI, exceptionHandler);
    }
}
