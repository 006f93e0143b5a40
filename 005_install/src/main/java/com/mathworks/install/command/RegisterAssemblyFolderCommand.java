/*
 * Registers a folder of the install under
 * HKEY_LOCAL_MACHINE\SOFTWARE\Microsoft\.NETFramework\AssemblyFolders\<keyLocation>, storing the
 * folder's absolute path under the empty value name. On undo the key is removed only if it still
 * holds that same path. Both directions rebuild the key and path from the install root, so undo
 * must get the same root and settings as execute.
 */
package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.instutil.Registry;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.io.IOException;

final class RegisterAssemblyFolderCommand implements Command {

    static final String HKEY_LOCAL_MACHINE = "HKEY_LOCAL_MACHINE";
    static final String ASSEMBLY_FOLDERS_SUBKEY = "SOFTWARE\\Microsoft\\.NETFramework\\AssemblyFolders\\";

    private final Registry registry;
    private final String keyLocation;
    private final String folderPath;
    private final AppLogger appLogger;


    RegisterAssemblyFolderCommand(
            Registry registry,
            String keyLocation,
            String folderPath,
            AppLogger log) {
        this.registry = registry;
        this.keyLocation = keyLocation;
        this.folderPath = folderPath;
        this.appLogger = log;
    }

    @Override
    public void execute(String arch, File installRoot, InstallFlowControlHandler r) throws IOException, InterruptedException {
        String assemblyFoldersKey = getAssemblyFoldersKey();
        String fullPathToAssemblyFolder = getFullPathToAssemblyFolder(installRoot);
        appLogger.logMsg("setting " + HKEY_LOCAL_MACHINE + "\\" + assemblyFoldersKey + " to " + fullPathToAssemblyFolder);
        registry.setRegKeyValue(HKEY_LOCAL_MACHINE,
                assemblyFoldersKey,
                "",
                fullPathToAssemblyFolder);
    }

    private String getFullPathToAssemblyFolder(File installRoot) {
        // folderPath is relative to the install root; for example, root C:\R1 and folderPath
        // bin\net give C:\R1\bin\net.
        return new File(installRoot, folderPath).getAbsolutePath();
    }

    @Override
    public void undo(String arch, File installRoot, InstallFlowControlHandler r) throws IOException, InterruptedException {
        String key = getAssemblyFoldersKey();
        String expectedValue = getFullPathToAssemblyFolder(installRoot);
        appLogger.debugMsg("deleting " + HKEY_LOCAL_MACHINE + "\\" + key);
        // Matching on the value leaves the key alone if another install has since pointed it
        // somewhere else.
        registry.deleteRegKeyIfValueMatches(HKEY_LOCAL_MACHINE, key, "", expectedValue);
    }

    private String getAssemblyFoldersKey() {
        return ASSEMBLY_FOLDERS_SUBKEY + keyLocation;
    }

}
