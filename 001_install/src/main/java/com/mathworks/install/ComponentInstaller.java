package com.mathworks.install;

import com.mathworks.install.status.InstallStatusObserver;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Installs, updates and removes components.
 */
interface ComponentInstaller {
     /**
     * Perform the installation of the supplied components.
     * @param matlabRoot the matlabRoot used.
     * @param sourceRoot the root folder holding the archives.
     * @param installableComponents to be installed.
     * @param taskStateChecker a class that checks the task status.
     * @param observers to be notified of progress.
     * @throws IOException if metadata creation fails.
     * @throws InterruptedException if the installation is interrupted. */
    void installComponents(File matlabRoot, File sourceRoot, InstallableComponent[] installableComponents, InstallFlowControlHandler taskStateChecker,
            InstallStatusObserver... observers) throws IOException, InterruptedException;

    /**
     * Installs the components of the container that are listed and not yet installed.
     */
   void updateComponents(final File matlabRoot, final File sourceRoot,
            final InstallFlowControlHandler taskStateChecker, ComponentContainer updateComponentContainer,
            List<String> installedComponents, final InstallStatusObserver... observers) throws IOException, InterruptedException;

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

    /**
     * Deletes the files marked for deletion from the installed, updated components.
     */
    void deleteFilesFromComponent(File matlabRoot, ComponentContainer updateComponentContainer, InstallStatusObserver... installStatusObserver) throws IOException;

}
