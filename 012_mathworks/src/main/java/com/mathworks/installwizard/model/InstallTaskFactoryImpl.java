/*
 * Builds the install, uninstall and download background tasks. It gives each new task the same
 * wizard UI, exception handler and logger. Only the download task also receives the logging status
 * observer.
 */
package com.mathworks.installwizard.model;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.mathworks.install.Downloader;
import com.mathworks.install.InstallModule;
import com.mathworks.install.Installer;
import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.ui.WizardUI;

import java.io.File;

/**
 * The tasks report their progress to the wizard. The install core logs the products it installs and
 * uninstalls itself, so only the download task is handed the logging observer.
 */
final class InstallTaskFactoryImpl implements InstallTaskFactory {
    private final WizardUI wizardUI;
    private final ExceptionHandler exceptionHandler;
    private final AppLogger logger;
    /**
     * Injected under InstallModule.LOGGING_STATUS_OBSERVER and passed only to download tasks.
     */
    private final InstallStatusObserver loggingObserver;

    @Inject
    InstallTaskFactoryImpl(final WizardUI wizardUI,
                           final ExceptionHandler exceptionHandler,
                           final AppLogger logger,
                           @Named(InstallModule.LOGGING_STATUS_OBSERVER) final InstallStatusObserver loggingObserver) {
        this.wizardUI = wizardUI;
        this.exceptionHandler = exceptionHandler;
        this.logger = logger;
        this.loggingObserver = loggingObserver;
    }

    /**
     * Each call makes a new task for the given installer and folder, with no status observers.
     */
    @Override
    public BackgroundTask createInstallTask(final Installer installer, final File destinationFolder) {
        return new InstallTask(installer, destinationFolder, wizardUI, exceptionHandler, logger);
    }

    @Override
    public BackgroundTask createUninstallTask(final Installer installer, final File destinationFolder) {
        return new UninstallTask(installer, destinationFolder, wizardUI, exceptionHandler, logger);
    }

    @Override
    public BackgroundTask createDownloadTask(final Downloader downloader, final File downloadFolder) {
        // The logging observer is the download task's only observer.
        return new DownloadTask(downloader, downloadFolder, wizardUI, exceptionHandler, logger, loggingObserver);
    }
}
