package com.mathworks.install.command;

import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallConfigurationPersistence;
import com.mathworks.install.InstallFlowControlHandler;

import java.io.File;
import java.io.IOException;

/**
 * Saves the install configuration with the installation, so that the uninstaller can create it
 * again. Undo leaves the file, as products that stay installed still need it.
 */
final class WriteInstallConfiguration implements Command {
    private final InstallConfigurationPersistence persistence;
    private final InstallConfiguration configuration;

    WriteInstallConfiguration(final InstallConfigurationPersistence persistence, final InstallConfiguration configuration) {
        this.persistence = persistence;
        this.configuration = configuration;
    }

    public void execute(final String arch, final File installRoot, final InstallFlowControlHandler handler) throws IOException {
        persistence.write(configuration, installRoot);
    }

    public void undo(final String arch, final File installRoot, final InstallFlowControlHandler handler) {
    }
}
