/*
 * Windows requirement checks backed by native code, with anyMatlabRunning and the admin test both
 * implemented natively.
 */
package com.mathworks.installwizard.command;

import com.mathworks.install.InstallerRequirements;

import java.util.concurrent.ExecutorService;

public final class RequirementsWindows implements InstallerRequirements {

    @Override
    public final native boolean anyMatlabRunning();

    @Override
    public boolean isSpecificMatlabRunningForUser(
            final String softwareRootFolder,
            final ExecutorService executorService) {
        // Ignores the folder and executor and reports whether any MATLAB is running, not just one
        // from softwareRootFolder.
        return anyMatlabRunning();
    }

    @Override
    public final boolean userIsAdmin() {
        // The native call returns 0 when the process runs as administrator.
        return RunningAsAdministrator() == 0;
    }

    private static native int RunningAsAdministrator();

}
