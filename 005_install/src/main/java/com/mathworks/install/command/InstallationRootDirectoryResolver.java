package com.mathworks.install.command;

import java.io.File;

/**
 * A folder given relative to the installation root; an absolute folder is taken as it is.
 */
final class InstallationRootDirectoryResolver implements DirectoryResolver {
    private final String directory;

    InstallationRootDirectoryResolver(final String directory) {
        this.directory = directory;
    }

    public File resolveDirectory(final File installRoot) {
        final File folder = new File(directory);
        return folder.isAbsolute() ? folder : new File(installRoot, directory);
    }
}
