package com.mathworks.install;

import java.io.File;
import java.io.IOException;

/**
 * Version and usage of the installed-file list of a folder, so that only a compatible installer
 * adds to it.
 */
interface InstalledProductDataVersion {
    void validate(File root) throws InvalidInstallationFolderException;

    void write(File root) throws IOException;
}
