/*
 * Overrides three step-factory methods of AbstractCommandStepFactory for Windows. When the
 * license-server option is selected, validation asks the license manager service about the chosen
 * folder and fails only when the service is reported in a different location. The install-path
 * check uses a deny-list pattern with the Windows message key. The symbolic-link permission check
 * always succeeds.
 */
package com.mathworks.installwizard.command;

import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallerBuilder;
import com.mathworks.install.InstallerRequirements;
import com.mathworks.install.service.Service;
import com.mathworks.install.service.ServiceException;
import com.mathworks.install.service.ServiceFoundInDifferentLocationException;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.instutil.Downloader;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Machine;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.internal.dws.client.DownloadService;
import com.mathworks.internal.mwaws.client.v5.ActivationService;
import com.mathworks.mlwebservices.ActivationKeyScrubber;
import com.mathworks.mlwebservices.loginws.LoginService;
import com.mathworks.net.hyperlink.HyperlinkProvider;
import com.mathworks.webproxy.ProxyConfiguration;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.ExitHandler;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.worker.WorkerFactory;

import java.io.File;
import java.util.concurrent.ExecutorService;

public final class InstallCommandStepFactoryWindows extends AbstractCommandStepFactory {
    /**
     * Readable list of the characters PATTERN rejects, passed together with the pattern to the
     * path step.
     */
    private static final String
            INVALID_CHARS_STRING = "'+', '@', ''', '!' '*', '?', ';', '<', '>', '|'";

    /**
     * One or more characters other than + @ ' ! * ? ; | > <. The doubled backslash escapes '<' in
     * the regex, so a backslash itself is allowed: "C:\Program Files\App" fits, while "C:\a+b"
     * does not.
     */
    private static final String PATTERN = "([^+@'!*?;|>\\<])+";

    public InstallCommandStepFactoryWindows(InstallerBuilder installerBuilder, WizardUI wizardUI,
                                            ExceptionHandler exceptionHandler, ExecutorService backgroundExecutor, ExitHandler exitHandler,
                                            LoginService loginService, ActivationService activationService, DownloadService downloadService,
                                            String matlabRelease, String[] commandLineArgs, String jvmPath, AppLogger logger,
                                            Machine machine, IO io, DependencyChecker dependencyChecker,
                                            InstallerRequirements requirements, WorkerFactory workerFactory, InstallConfiguration configuration,
                                            ActivationKeyScrubber keyScrubber, HyperlinkProvider hyperlinkProvider, Downloader downloader,
                                            ProxyConfiguration proxyBean) {
        super(downloadService, activationService, backgroundExecutor, installerBuilder, exitHandler, jvmPath, wizardUI,
                exceptionHandler, logger, matlabRelease, commandLineArgs, machine, loginService, io,
                dependencyChecker, requirements, workerFactory, configuration, keyScrubber, hyperlinkProvider, downloader,
                proxyBean);
    }

    @Override
    public Step createValidateLicenseServerSelectionStep(
            final InstallOptionModel licenseServerOption, final Service licenseManagerService, final File installationFolder) {

        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                // With the option cleared, nothing is checked and the step passes.
                if (licenseServerOption.isSelected()) {
                    try {
                        // Only a thrown exception matters here; the call's result, if any, is not
                        // used.
                        licenseManagerService.exists(installationFolder);
                    } catch (ServiceFoundInDifferentLocationException e) {
                        // The exception text is shown to the user under the license-service title,
                        // and false reports the step as failed.
                        wizardUI.showErrorMessage(ResourceKeys.LICENSE_SERVICE_ERROR_TITLE.getString(), e.getMessage());
                        return false;
                    } catch (ServiceException e) {
                        // We can ignore other ServiceExceptions here
                        return true;
                    }
                }
                // Reached when the option is cleared or when exists returns without throwing.
                return true;
            }
        };
    }

    @Override
    public Step createCheckPathForInvalidCharactersStep(
            DefaultedModel<String> installDestinationModel) {
        return new CheckPathForInvalidCharactersStep(installDestinationModel,
                wizardUI, INVALID_CHARS_STRING, PATTERN,
                ResourceKeys.FOLDER_INVALID_PATH_CHARS_WINDOWS);
    }

    @Override
    public Step createCheckSymbolicLinkCreationPermissionsStep(DefaultedModel<String> matlabRootModel) {
        // Returns true on every forward visit, so no link-permission check runs on Windows.
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                return true;
            }
        };
    }
}
