package com.mathworks.installwizard.model;

import com.mathworks.install.AvailableProduct;
import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallOption;
import com.mathworks.install.Installer;
import com.mathworks.wizard.model.Model;

import java.io.File;

/**
 * Supplies the confirmation and notes text for an install, together with the configuration behind
 * them.
 */
public interface InstallWizardContext {

    String buildConfirmationText(File destinationPath,
                                 Installer installer);

    String buildNotesText(File destinationPath,
                          AvailableProduct[] products,
                          InstallOption[] options);

    InstallConfiguration getInstallConfiguration();

    String buildInstallAgentConfirmationText(String installFolder,
                                             String applicationFolder,
                                             String applicationName,
                                             Model<Boolean> runtimeInstalled,
                                             Model<Boolean> incremental);
}
