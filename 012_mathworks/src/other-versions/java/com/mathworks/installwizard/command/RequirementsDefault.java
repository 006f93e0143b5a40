/*
 * Answers the installer requirements with fixed values: the user counts as admin, no MATLAB is
 * running and there is no emulation mode.
 */
package com.mathworks.installwizard.command;

import com.mathworks.install.InstallerRequirements;

public final class RequirementsDefault implements InstallerRequirements {
    @Override
    public boolean userIsAdmin() { return true; }

    public boolean anyMatlabRunning() { return false; }

    @Override
    public boolean isRunningInEmulationMode() { return false; }
}
