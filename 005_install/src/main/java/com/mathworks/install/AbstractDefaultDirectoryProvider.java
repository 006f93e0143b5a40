package com.mathworks.install;

import java.io.File;

/**
 * The default installation folder: the platform's folder for programs plus the product folder the
 * subclass names.
 */
abstract class AbstractDefaultDirectoryProvider implements DefaultDirectoryProvider {
    private final InstallConfiguration installConfiguration;

    AbstractDefaultDirectoryProvider(final InstallConfiguration installConfiguration) {
        this.installConfiguration = installConfiguration;
    }

    protected abstract String getProductDirectory(InstallConfiguration installConfiguration);

    /**
     * Program Files on Windows; subclasses name other platforms' folders.
     */
    protected String getBaseDirectory() {
        final String programFiles = System.getenv("ProgramFiles");
        return programFiles == null ? "C:\\Program Files" : programFiles;
    }

    public File getDefaultDirectory() {
        return new File(getBaseDirectory(), getProductDirectory(installConfiguration));
    }

    public File getDefaultDirectory(final Product[] products) {
        return getDefaultDirectory();
    }
}
