/*
 * Handles .dll files for a command by installing each into the global assembly cache through
 * DotNetFramework, with no reversal on uninstall.
 */
package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.resources.InstallResourceKeys;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.io.FilenameFilter;

import org.apache.commons.io.filefilter.FileFilterUtils;

/**
 * Installs each .NET assembly into the global assembly cache.
 */
final class AssemblyFileInstaller implements FileProcessor {
    private final DotNetFramework dotNetFramework;
    private final AppLogger appLogger;

    AssemblyFileInstaller(final DotNetFramework dotNetFramework, final AppLogger appLogger) {
        this.dotNetFramework = dotNetFramework;
        this.appLogger = appLogger;
    }

    public void processFile(final File sourceFile, final File destinationDirectory, final InstallFlowControlHandler handler) {
        appLogger.logMsg("Installing assembly " + sourceFile);
        // Failure is not thrown from here; it goes to handler.alert with the file's name.
        if (!dotNetFramework.installAssembly(sourceFile)) {
            handler.alert(InstallResourceKeys.GAC_INSTALL_ERROR_MESSAGE.getString(sourceFile.getName()));
        }
    }

    /**
     * Does nothing, so installed assemblies stay in the cache on uninstall.
     */
    public void undoProcessFile(final File sourceFile, final File destinationDirectory, final InstallFlowControlHandler handler) {
    }

    public FilenameFilter getFilenameFilter() {
        // The suffix match is case-sensitive, so a name such as "LIB.DLL" is not selected.
        return FileFilterUtils.suffixFileFilter(".dll");
    }
}
