/*
 * Adds the installed application to the Windows uninstall list by writing named values under a
 * per-application key in HKEY_LOCAL_MACHINE, and removes that key on undo. execute writes the
 * display name, uninstall command, icon, install location, version and three fixed vendor values.
 * Each value goes through setUninstallKeyValue, which logs it and then writes it through the
 * injected Registry. The key path is rebuilt from appName and appRelease on every call, so execute
 * and undo address the same key only while those fields are unchanged.
 */
package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.instutil.Registry;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.io.IOException;

final class RegisterUninstallerCommand implements Command {

    static final String HKEY_LOCAL_MACHINE = "HKEY_LOCAL_MACHINE";
    /**
     * The trailing backslash lets getUninstallVersionSubKey append the key name directly, so
     * appName "App" and appRelease "R1" give ...\Uninstall\AppR1.
     */
    static final String UNINSTALL_VERSION_SUB_KEY = "Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\";
    static final String INSTALL_LOCATION_NAME = "InstallLocation";
    static final String DISPLAY_ICON_NAME = "DisplayIcon";
    static final String UNINSTALL_STRING_NAME = "UninstallString";
    static final String DISPLAY_NAME_NAME = "DisplayName";
    static final String DISPLAY_VERSION_NAME = "DisplayVersion";
    static final String URLINFO_ABOUT_NAME = "URLInfoAbout";
    static final String URLINFO_ABOUT_VALUE = "www.vendor.example";
    static final String PUBLISHER_NAME = "Publisher";
    static final String PUBLISHER_VALUE = "Example Vendor, Inc.";
    static final String HELP_LINK_NAME = "HelpLink";
    static final String HELP_LINK_VALUE = "www.vendor.example/support";

    private final String appRelease;
    private final String appName;
    private final String displayName;
    private final String pathToUninstallExe;
    private final String pathToIconFile;
    private final String appVersion;
    private final Registry registry;
    private final AppLogger appLogger;

    RegisterUninstallerCommand(Registry registry,
                               String appName,
                               String appVersion,
                               String appRelease,
                               String displayName,
                               String pathToUninstallExe,
                               String pathToIconFile,
                               AppLogger appLogger) {

        this.appRelease = appRelease;
        this.appName = appName;
        this.displayName = displayName;
        this.pathToUninstallExe = pathToUninstallExe;
        this.pathToIconFile = pathToIconFile;
        this.appVersion = appVersion;
        this.registry = registry;
        this.appLogger = appLogger;
    }


    /**
     * arch and controlHandler are not used; all values are written in this fixed order under one
     * key.
     */
    @Override
    public void execute(String arch,
                        File installDir,
                        InstallFlowControlHandler controlHandler)
            throws IOException,
            InterruptedException
    {
        appLogger.logMsg("Registering Uninstaller");

        setDisplayName();
        setUninstallString(installDir);
        setDisplayIcon(installDir);
        setInstallLocation(installDir);
        setDisplayVersion();
        setURLInfoAbout();
        setPublisher();
        setHelpLink();
    }

    @Override
    public void undo(String arch, File installDir, InstallFlowControlHandler controlHandler) throws IOException, InterruptedException {

        appLogger.logMsg("Unregistering Uninstaller");
        appLogger.logMsg("removing registry key HKEY_LOCAL_MACHINE\\" + getUninstallVersionSubKey());
        // The install directory's absolute path is passed as the value to match, the same string
        // setInstallLocation stored under InstallLocation.
        registry.deleteRegKeyIfValueMatches(HKEY_LOCAL_MACHINE, getUninstallVersionSubKey(), INSTALL_LOCATION_NAME, installDir.getAbsolutePath());
    }

    private String getUninstallVersionSubKey() {
        // No separator is placed between appName and appRelease, so "Tool" with "2" and "Too" with
        // "l2" produce the same key.
        return UNINSTALL_VERSION_SUB_KEY + appName + appRelease;
    }

    private void setUninstallKeyValue(String name, String value) {
        appLogger.logMsg("setting registry key HKEY_LOCAL_MACHINE\\" + getUninstallVersionSubKey() + "\\" + name + " to " + value);
        registry.setRegKeyValue(HKEY_LOCAL_MACHINE, getUninstallVersionSubKey(), name, value);
    }

    private void setHelpLink() {

        setUninstallKeyValue(HELP_LINK_NAME, HELP_LINK_VALUE);
    }

    private void setPublisher() {

        setUninstallKeyValue(PUBLISHER_NAME, PUBLISHER_VALUE);

    }

    private void setURLInfoAbout() {

        setUninstallKeyValue(URLINFO_ABOUT_NAME, URLINFO_ABOUT_VALUE);

    }

    private void setDisplayVersion() {

        setUninstallKeyValue(DISPLAY_VERSION_NAME, appVersion);

    }

    private void setInstallLocation(File installDir) {

        setUninstallKeyValue(INSTALL_LOCATION_NAME, installDir.getAbsolutePath());
    }

    private void setDisplayIcon(File installDir) {

        setUninstallKeyValue(DISPLAY_ICON_NAME, getAbsoluteFile(installDir, pathToIconFile).getAbsolutePath());
    }

    private void setUninstallString(File installDir) {

        File uninstallExe = getAbsoluteFile(installDir, pathToUninstallExe);
        setUninstallKeyValue(UNINSTALL_STRING_NAME, "\"" + uninstallExe.getAbsolutePath() + "\" \"" + installDir.getAbsolutePath() + "\"");
    }

    private void setDisplayName() {


        setUninstallKeyValue(DISPLAY_NAME_NAME, displayName);

    }

    /**
     * Only joins the name onto parent; the file is not checked for existence, and getAbsolutePath
     * resolves against the working directory only when parent is relative.
     */
    private static File getAbsoluteFile(File parent, String relativeFileName) {
        return new File(parent, relativeFileName);
    }
}
