package com.mathworks.install.input;

import java.io.File;

/**
 * The factory interface to create components and contents.
 */
public interface InstallationInputFileFactory {
    /**
     * Creates an input file whose components are downloaded from the URLs
     * supplied by the given provider.
     *
     * @param file the file.
     * @param componentURLProvider the componentURLProvider responsible for providing the URL for the component.
     * @return the installation file.
     */
    InstallationInputFile createInstallationFile(final File file, final ComponentURLProvider componentURLProvider);

    /**
     * Creates all possible InstallationInputFiles from the given folder.
     * Possible installation input files include all files that are XML,
     * start with mwcontents or are zip archives.
     * Any hidden files are ignored.
     *
     * @param folder a folder that may hold many input files.
     */
    InstallationInputFile[] createInstallationFiles(final File folder);
}
