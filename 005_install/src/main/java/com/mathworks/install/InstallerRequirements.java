package com.mathworks.install;

import java.util.concurrent.ExecutorService;

/**
 * Conditions of the machine that an install or uninstall checks before it starts.
 */
public interface InstallerRequirements {
    boolean userIsAdmin();

    boolean anyMatlabRunning();

    /**
     * True when the product installed in softwareRootFolder is running for the current user.
     */
    boolean isSpecificMatlabRunningForUser(String softwareRootFolder, ExecutorService executorService);
}
