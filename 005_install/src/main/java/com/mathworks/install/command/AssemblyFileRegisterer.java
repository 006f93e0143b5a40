/*
 * Handles .dll files for a command by registering each, through DotNetFramework, under the
 * framework version given at construction; uninstall does not reverse it.
 */
package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.resources.InstallResourceKeys;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.io.FilenameFilter;

import org.apache.commons.io.filefilter.FileFilterUtils;

/**
 * Adds each .NET assembly to the code group of the given framework version.
 */
final class AssemblyFileRegisterer implements FileProcessor {
    private final DotNetFramework dotNetFramework;
    /**
     * Passed as the group name to registerAssembly, and the same value is used for every file.
     */
    private final String frameworkVersion;
    private final AppLogger appLogger;

    AssemblyFileRegisterer(final DotNetFramework dotNetFramework, final String frameworkVersion, final AppLogger appLogger) {
        this.dotNetFramework = dotNetFramework;
        this.frameworkVersion = frameworkVersion;
        this.appLogger = appLogger;
    }

    public void processFile(final File sourceFile, final File destinationDirectory, final InstallFlowControlHandler handler) {
        appLogger.logMsg("Registering assembly " + sourceFile);
        // Failure is not thrown from here; it goes to handler.alert with the file's name.
        if (!dotNetFramework.registerAssembly(frameworkVersion, sourceFile)) {
            handler.alert(InstallResourceKeys.REG_ASSEMBLY_ERROR_MESSAGE.getString(sourceFile.getName()));
        }
    }

    /**
     * Does nothing, so registrations remain after uninstall.
     */
    public void undoProcessFile(final File sourceFile, final File destinationDirectory, final InstallFlowControlHandler handler) {
    }

    public FilenameFilter getFilenameFilter() {
        // The suffix match is case-sensitive, so a name such as "LIB.DLL" is not selected.
        return FileFilterUtils.suffixFileFilter(".dll");
    }
}
