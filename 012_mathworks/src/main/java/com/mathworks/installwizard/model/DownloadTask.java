/*
 * A background task that downloads archives into a folder. It passes null as the installer to the
 * base task. The size of the work comes from the downloader for the download folder, and the work
 * itself is the downloader's download call, given the task's flow control and observers.
 */
package com.mathworks.installwizard.model;

import com.mathworks.install.Downloader;
import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.Installer;
import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.ui.WizardUI;

import java.io.File;
import java.io.IOException;

/**
 * Downloads the selected products' archives into the download folder as a background task; the
 * task has no installer, its work is the downloader's.
 */
final class DownloadTask extends AbstractBackgroundTask {
    private final Downloader downloader;

    DownloadTask(final Downloader downloader,
                 final File downloadFolder,
                 final WizardUI wizardUI,
                 final ExceptionHandler handler,
                 final AppLogger logger,
                 final InstallStatusObserver... observers) {
        // No installer takes part in a download, so none is passed.
        super(null, downloadFolder, wizardUI, handler, logger, observers);
        this.downloader = downloader;
    }

    @Override
    public ResourceKeys getErrorTitleResourceKey() {
        return ResourceKeys.DOWNLOAD_ERROR_TITLE;
    }

    /**
     * The installer argument is ignored; only the downloader and folder set the total.
     */
    @Override
    protected long calculateTotalUnits(final Installer installer, final File downloadFolder) {
        return downloader.getDownloadSize(downloadFolder);
    }

    @Override
    protected void execute(final Installer installer,
                           final File downloadFolder,
                           final InstallFlowControlHandler flowControlHandler,
                           final InstallStatusObserver[] observers) throws IOException, InterruptedException {
        // The flow control handler and observers come from the base task, and download may throw
        // IOException or InterruptedException back to it.
        downloader.download(downloadFolder, flowControlHandler, observers);
    }

    @Override
    public String getAccessibleName() {
        return ResourceKeys.STATUS_ACCESSIBLE.getString();
    }
}
