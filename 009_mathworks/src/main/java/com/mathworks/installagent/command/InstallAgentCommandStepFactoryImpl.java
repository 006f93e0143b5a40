/*
 * Builds the product-selection step as a new MCRProductSelectionAndGetConfirmationTextStep on each
 * call. It passes through, unchanged, the installer, the install-folder, incremental,
 * install-location, at-least-one-installed and confirmation-text models, the required product
 * numbers, the application name and the file system. The caller owns those models and shares them
 * with the step, so whatever the step writes there is what the caller reads afterwards.
 */
package com.mathworks.installagent.command;

import com.mathworks.install.Installer;
import com.mathworks.install.InstallerBuilder;
import com.mathworks.install_task.ExceptionHandler;
import com.mathworks.installwizard.command.MCRProductSelectionAndGetConfirmationTextStep;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.instutil.Downloader;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.webproxy.ProxyConfiguration;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.FileSystem;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.worker.WorkerFactory;

import java.io.File;
import java.util.List;

/**
 * The install agent's steps. It is given what the runtime's download from its service needs; the
 * agent installs from the archives it is started with, so its steps use none of it.
 */
public final class InstallAgentCommandStepFactoryImpl implements InstallAgentCommandStepFactory {

    /**
     * Keeps none of its arguments, so instances carry no state and one instance can serve any
     * number of calls.
     */
    public InstallAgentCommandStepFactoryImpl(final String arch, final WizardUI wizardUI,
                                              final InstallerBuilder installerBuilder,
                                              final ExceptionHandler exceptionHandler, final AppLogger appLogger,
                                              final String clientString, final IO io,
                                              final WorkerFactory workerFactory, final Downloader downloader,
                                              final ProxyConfiguration proxyConfiguration,
                                              final MCRDWSRestClientProxy restClientProxy) {
    }

    public Step createMCRProductSelectionAndGetConfirmationTextStep(final Installer installer,
                                                                    final DefaultedModel<String> installFolder,
                                                                    final InstallWizardContext context,
                                                                    final Model<Boolean> isIncrementalModel,
                                                                    final List<Integer> requiredProducts,
                                                                    final String applicationName,
                                                                    final Model<File> userAppInstallLocationModel,
                                                                    final FileSystem fileSystem,
                                                                    final Model<Boolean> atLeastOneInstalled,
                                                                    final Model<String> confirmationTextModel) {
        // A fresh step for each call, with the arguments in the interface's order; an empty
        // requiredProducts list, which means all runtime products, reaches the step as it is.
        return new MCRProductSelectionAndGetConfirmationTextStep(installer, installFolder, context,
                isIncrementalModel, requiredProducts, applicationName, userAppInstallLocationModel, fileSystem,
                atLeastOneInstalled, confirmationTextModel);
    }
}
