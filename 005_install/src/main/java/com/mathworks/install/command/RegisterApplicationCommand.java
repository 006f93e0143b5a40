/*
 * Records an installed application in the Windows registry and removes those records on undo.
 * execute stores the install root under
 * HKEY_LOCAL_MACHINE\Software\MathWorks\<appName>\<appVersion> in the value named appRootName. It
 * also points the App Paths entry for the executable's file name at the executable's full path,
 * and creates a key under HKEY_CURRENT_USER. undo deletes the two HKEY_LOCAL_MACHINE keys, each
 * only if it still holds the value this install wrote; the HKEY_CURRENT_USER key is left in place.
 */
package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.instutil.Registry;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.io.IOException;

final class RegisterApplicationCommand implements Command {

    static final String HKEY_LOCAL_MACHINE = "HKEY_LOCAL_MACHINE";
    static final String HKEY_CURRENT_USER = "HKEY_CURRENT_USER";
    static final String APP_VERSION_SUBKEY = "Software\\MathWorks\\";
    static final String LOCATION_TO_EXECUTABLE_SUBKEY = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\";

    private final String appName;
    private final String appVersion;
    private final Registry registry;
    private final String pathToExe;
    private final String appRootName;

    private final AppLogger appLogger;


    RegisterApplicationCommand(Registry registry,
                               String appName,
                               String appVersion,
                               String appRootName,
                               String pathToExe,
                               AppLogger appLogger) {
        this.registry = registry;
        this.appName = appName;
        this.appVersion = appVersion;
        this.appRootName = appRootName;
        this.pathToExe = pathToExe;
        this.appLogger = appLogger;
    }


    @Override
    public void execute(String arch, File installRoot, InstallFlowControlHandler r) throws IOException, InterruptedException {
        appLogger.logMsg("Registering Application");
        setApplicationRoot(installRoot);
        setLocationToExecutable(installRoot);
        createAppVersionKey();
    }

    @Override
    public void undo(String arch, File installRoot, InstallFlowControlHandler r) throws IOException, InterruptedException {
        appLogger.logMsg("Unregistering Application");
        // Undoes the two HKEY_LOCAL_MACHINE writes in the reverse of execute's order.
        deleteLocationToExecutable(installRoot);
        deleteApplicationRoot(installRoot);
    }

    private void createAppVersionKey() {
        // Puts no separator between name and version, unlike getApplicationRootKey: name X and
        // version 1 give Software\MathWorks\X1 here but Software\MathWorks\X\1 there.
        String appVersionKey = APP_VERSION_SUBKEY + appName + appVersion;
        appLogger.logMsg("creating " + HKEY_CURRENT_USER + "\\" + appVersionKey);
        registry.createRegKey(HKEY_CURRENT_USER, appVersionKey);
    }

    private void setLocationToExecutable(File installRoot) {
        File exe = getFullPathToExe(installRoot);
        // Keyed by the executable's file name alone; for example, bin\win64\app.exe gives App
        // Paths\app.exe, so executables that share a file name share the key.
        final String exeKey = getExeKey(exe);
        appLogger.logMsg("setting " + HKEY_LOCAL_MACHINE + "\\" + exeKey + " to " + exe.getAbsolutePath());
        registry.setRegKeyValue(HKEY_LOCAL_MACHINE,
                exeKey,
                "",
                exe.getAbsolutePath());
    }

    private void deleteLocationToExecutable(File installRoot) {
        final File exe = getFullPathToExe(installRoot);
        final String exeKey = getExeKey(exe);
        appLogger.debugMsg("removing " + HKEY_LOCAL_MACHINE + "\\" + exeKey);
        // Deletes only while the stored value still equals this install's path, so a key that
        // another install has since repointed is kept.
        registry.deleteRegKeyIfValueMatches(HKEY_LOCAL_MACHINE, exeKey, "", exe.getAbsolutePath());
    }

    private static String getExeKey(File exe) {
        return LOCATION_TO_EXECUTABLE_SUBKEY + exe.getName();
    }

    private File getFullPathToExe(File installRoot) {
        return new File(installRoot, pathToExe);
    }

    private void setApplicationRoot(File installRoot) {
        appLogger.logMsg("setting " + HKEY_LOCAL_MACHINE + "\\" + getApplicationRootKey() + "\\" + appRootName + " to " + installRoot.getAbsolutePath());
        registry.setRegKeyValue(HKEY_LOCAL_MACHINE,
                getApplicationRootKey(),
                appRootName,
                installRoot.getAbsolutePath());
    }

    private void deleteApplicationRoot(File installRoot) {
        appLogger.debugMsg("removing " + HKEY_LOCAL_MACHINE + "\\" + getApplicationRootKey());
        registry.deleteRegKeyIfValueMatches(HKEY_LOCAL_MACHINE, getApplicationRootKey(), appRootName, installRoot.getAbsolutePath());
    }

    private String getApplicationRootKey() {
        return APP_VERSION_SUBKEY + appName + "\\" + appVersion;
    }

}
