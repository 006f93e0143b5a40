package com.mathworks.installwizard.model;

import com.mathworks.install.Downloader;
import com.mathworks.install.Installer;
import com.mathworks.wizard.model.BackgroundTask;

import java.io.File;

/**
 * Creates the background tasks that install into, or uninstall from, a folder.
 */
public interface InstallTaskFactory {

    BackgroundTask createInstallTask(Installer installer, File destinationFolder);

    BackgroundTask createUninstallTask(Installer installer, File destinationFolder);

    BackgroundTask createDownloadTask(Downloader downloader, File downloadFolder);
}
