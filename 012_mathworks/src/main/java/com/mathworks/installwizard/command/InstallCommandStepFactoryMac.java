/*
 * Overrides four step-factory methods of AbstractCommandStepFactory for macOS and hands every
 * injected collaborator to its constructor. License-server validation is delegated to a
 * Mac-specific step built from the option, the machine and the wizard UI. The symbolic-link
 * permission check always reports success. Both path checks use the same allow-list pattern and
 * Unix message key as Linux.
 */
package com.mathworks.installwizard.command;

import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallerBuilder;
import com.mathworks.install.InstallerRequirements;
import com.mathworks.install.service.Service;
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

public final class InstallCommandStepFactoryMac extends AbstractCommandStepFactory {
    /**
     * Readable list of the punctuation PATTERN accepts besides word characters. It is passed along
     * with the pattern, so both change together.
     */
    private static final String VALID_CHARS_STRING = "'-', '_', '.', or '/'";
    /**
     * Same expression as on Linux: one or more word characters, hyphens, underscores, dots or
     * slashes. So "/Applications/tool_1.app" fits, while a path containing a space or '+' does
     * not.
     */
    private static final String PATTERN = "([\\w-_./])+";

    public InstallCommandStepFactoryMac(InstallerBuilder installerBuilder, WizardUI wizardUI,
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
    public Step createValidateLicenseServerSelectionStep(InstallOptionModel option, Service licenseService, File installDest) {
        // Only the option, machine and UI reach the Mac step; the license service and
        // install-folder parameters are not passed on.
        return new ValidateLicenseServerSelectionMac(option, machine, wizardUI);
    }

    @Override
    public Step createCheckSymbolicLinkCreationPermissionsStep(DefaultedModel<String> matlabRootModel) {
        // Returns true on every forward visit, so no link-permission check runs on macOS, unlike
        // Linux, which uses the write-permission step.
        return new AbstractCommandStep() {
            @Override
            boolean forwardVisitStep() {
                return true;
            }
        };
    }

    @Override
    public Step createCheckPathForInvalidCharactersStep(
            DefaultedModel<String> installDestinationModel) {
        // The install-folder and download-folder steps receive the identical pattern, character
        // list and message key.
        return new CheckPathForInvalidCharactersStep(installDestinationModel,
                wizardUI, VALID_CHARS_STRING, PATTERN,
                ResourceKeys.FOLDER_INVALID_PATH_CHARS_UNIX);
    }

    @Override
    public Step createCheckDownloadPathForInvalidCharactersStep(DefaultedModel<File> downloadFolder) {
        return new CheckDownloadPathForInvalidCharactersStep(downloadFolder,
                wizardUI, VALID_CHARS_STRING, PATTERN,
                ResourceKeys.FOLDER_INVALID_PATH_CHARS_UNIX);
    }
}
