/*
 * Answers the installer requirements through native methods, turning the native admin code into a
 * boolean.
 */
package com.mathworks.installwizard.command;

import com.mathworks.install.InstallerRequirements;

public final class RequirementsWindows implements InstallerRequirements {

    //Checks whether MATLAB is running
    public final native boolean anyMatlabRunning();

    private native boolean isRunningInWindowsEmulationMode();

    private static native int RunningAsAdministrator();

    @Override
    public final boolean userIsAdmin() { return RunningAsAdministrator() == 0; }
    @Override
    public final boolean isRunningInEmulationMode() { return isRunningInWindowsEmulationMode(); }
}
