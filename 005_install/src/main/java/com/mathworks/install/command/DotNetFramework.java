package com.mathworks.install.command;

import java.io.File;

/**
 * The .NET Framework of the machine: code group registration and the global assembly cache.
 */
interface DotNetFramework {
    boolean isAssemblyFrameworkAvailable();

    boolean registerAssembly(String assemblyGroupName, File assemblyFile);

    boolean installAssembly(File assemblyFile);
}
