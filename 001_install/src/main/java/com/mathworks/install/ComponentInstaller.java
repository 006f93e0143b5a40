package com.mathworks.install;

import com.mathworks.install.status.InstallStatusObserver;

import java.io.File;
import java.io.IOException;

/**
 * Installs and removes components.
 */
interface ComponentInstaller {
     /**
     * Perform the installation of the supplied components.
     * @param matlabRoot the matlabRoot used.
     * @param installableComponents to be installed.
     * @param taskStateChecker a class that checks the task status.
     * @param observers to be notified of progress.
     * @throws IOException if metadata creation fails.
     * @throws InterruptedException if the installation is interrupted. */
    void installComponents(File matlabRoot, InstallableComponent[] installableComponents, InstallFlowControlHandler taskStateChecker,
            InstallStatusObserver... observers) throws IOException, InterruptedException;

    /**
     * Perform the uninstallation of the supplied components.
     * @param matlabRoot the matlabRoot used by the components.
     * @param installableComponents which may be removed.
     * @param taskStateChecker a class to check the task state.
     * @param observers the UI components which need to be notified as the progress is made.
     * @throws InterruptedException if the installation is cancelled.
     * @throws IOException if the uninstallation fails. */
    void uninstallComponents(File matlabRoot, InstallableComponent[] installableComponents, InstallFlowControlHandler taskStateChecker,
            InstallStatusObserver... observers) throws InterruptedException, IOException;
}
