/*
 * Overrides four step-factory methods of AbstractCommandStepFactory for Linux and hands every
 * injected collaborator to its constructor. License-server validation becomes a pass-through step.
 * Both path checks share one allow-list pattern and the Unix message key. The symbolic-link
 * permission check is answered by the factory's write-permission step for the same root model.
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
import com.mathworks.wizard.StepCallback;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.worker.WorkerFactory;

import java.io.File;
import java.util.concurrent.ExecutorService;

/**
 * Step factory for Linux installs. It keeps the abstract factory's behaviour except for
 * license-server validation, the path character checks and the symbolic-link permission check.
 */
public final class InstallCommandStepFactoryLinux extends AbstractCommandStepFactory {
    /**
     * Readable list of the punctuation PATTERN accepts besides word characters. It is handed to
     * the path steps together with the pattern, so the two must be changed together.
     */
    private static final String VALID_CHARS_STRING = "'-', '_', '.', or '/'";
    /**
     * One or more characters from word characters, hyphen, underscore, dot and slash. For example
     * "/opt/tools_2/app" consists only of such characters, while "/opt/my app" contains a space,
     * which the class does not include.
     */
    private static final String PATTERN = "([\\w-_./])+";

    public InstallCommandStepFactoryLinux(InstallerBuilder installerBuilder, WizardUI wizardUI,
                                          ExceptionHandler exceptionHandler, ExecutorService backgroundExecutor, ExitHandler exitHandler,
                                          LoginService loginService, ActivationService activationService, DownloadService downloadService,
                                          String matlabRelease, String[] commandLineArgs, String jvmPath, AppLogger logger,
                                          Machine machine, IO io, DependencyChecker dependencyChecker,
                                          InstallerRequirements requirements, WorkerFactory workerFactory, InstallConfiguration configuration,
                                          ActivationKeyScrubber keyScrubber, HyperlinkProvider hyperlinkProvider, Downloader downloader,
                                          ProxyConfiguration proxyBean) {
        // The superclass takes these arguments in a different order from this constructor's
        // parameters, so adding or moving one means matching the superclass signature by name, not
        // by position.
        super(downloadService, activationService, backgroundExecutor, installerBuilder, exitHandler, jvmPath, wizardUI,
                exceptionHandler, logger, matlabRelease, commandLineArgs, machine, loginService, io,
                dependencyChecker, requirements, workerFactory, configuration, keyScrubber, hyperlinkProvider, downloader,
                proxyBean);
    }

    @Override
    public Step createValidateLicenseServerSelectionStep(InstallOptionModel option,
                                                         Service service, File installDest) {
        // Moves the wizard straight on in either direction through the callback, so no
        // license-server check runs on Linux.
        return new Step() {
            public void forwardVisitStep(StepCallback callback) {
                callback.stepForward();
            }

            public void reverseVisitStep(StepCallback callback) {
                callback.stepBack();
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

    @Override
    public Step createCheckSymbolicLinkCreationPermissionsStep(DefaultedModel<String> matlabRootModel) {
        // Reuses the inherited write-permission step on the MATLAB root model as the permission
        // check for creating links.
        return createCheckWritePermissionsStep(matlabRootModel);
    }
}
