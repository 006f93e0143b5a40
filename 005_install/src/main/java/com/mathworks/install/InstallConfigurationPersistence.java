package com.mathworks.install;

import java.io.File;
import java.io.IOException;

/**
 * Saves the install configuration with an installation and creates it again for the uninstaller.
 */
public interface InstallConfigurationPersistence {
    void write(InstallConfiguration installConfiguration, File installingRoot) throws IOException;

    InstallConfiguration load(File installingRoot) throws IOException, ClassNotFoundException;

    InstallConfiguration load(String fullyQualifiedClassName) throws ClassNotFoundException;
}
