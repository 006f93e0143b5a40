/*
 * Fallback requirement answers with no system checks: the user always counts as administrator and
 * MATLAB is never reported running, so steps that consult it never block.
 */
package com.mathworks.installwizard.command;

import com.mathworks.install.InstallerRequirements;

import java.util.concurrent.ExecutorService;

public final class RequirementsDefault implements InstallerRequirements {

    @Override
    public boolean userIsAdmin() {
        return true;
    }

    @Override
    public boolean isSpecificMatlabRunningForUser(
            final String softwareRootFolder,
            final ExecutorService executorService) {
        return false;
    }

    @Override
    public boolean anyMatlabRunning() {
        return false;
    }

}
