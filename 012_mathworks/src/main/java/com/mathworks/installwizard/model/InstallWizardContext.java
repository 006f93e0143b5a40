/*
 * Builds the summary texts the wizard shows: install confirmation, post-install notes, download
 * confirmation and install agent confirmation. It also exposes the install configuration.
 * InstallModelFactoryImpl creates an offline implementation, or an online one when given an email
 * address, each built with the install configuration and this machine's arch string.
 */
package com.mathworks.installwizard.model;

import com.mathworks.install.AvailableProduct;
import com.mathworks.install.Downloader;
import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallOption;
import com.mathworks.install.Installer;
import com.mathworks.instutil.AvailablePlatform;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.PlatformModel;

import java.io.File;

public interface InstallWizardContext {

    String buildConfirmationText(File destinationPath,
                                 Installer installer);

    String buildNotesText(File destinationPath,
                          AvailableProduct[] products,
                          InstallOption[] options);

    InstallConfiguration getInstallConfiguration();

    String buildDownloadConfirmationText(File downloadFolder,
                                         Downloader downloader,
                                         PlatformModel<AvailablePlatform> platformModel);

    /**
     * The two Boolean flags arrive as models rather than values, so an implementation reads them
     * only when it builds the text.
     */
    String buildInstallAgentConfirmationText(String installFolder,
                                             String applicationFolder,
                                             String applicationName,
                                             Model<Boolean> runtimeInstalled,
                                             Model<Boolean> incremental);
}
