/*
 * Extends SoftwareManager with the install, update and uninstall operations. Each takes a
 * flow-control handler and varargs status observers, and each may throw IOException or
 * InterruptedException. The remaining methods query and adjust product selection, install options
 * and progress totals.
 */
package com.mathworks.install;

import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.instutil.Platform;

import java.io.File;
import java.io.IOException;

/**
 * Extends the SoftwareManager with methods specific to installing products.
 */
public interface Installer extends SoftwareManager {

    /**
     * The observers are varargs, so a caller may pass none.
     */
    void install(final File destination,
                 final File tempFolder,
                 final InstallFlowControlHandler handler,
                 final InstallStatusObserver... observers)
    throws IOException, InterruptedException;

    void update(final File matlabRoot,
                final InstallFlowControlHandler handler,
                final Platform platform,
                final InstallStatusObserver... observers)
            throws IOException, InterruptedException;

    /**
     * Takes the installed-files location, not a destination, and reports through the same handler
     * and observer pattern as install.
     */
    void uninstall(final File installedFiles,
                   final InstallFlowControlHandler handler,
                   final InstallStatusObserver... observers)
        throws IOException, InterruptedException;

    Product[] getProductsThatDependOnProductsToBeUninstalled(final File installRoot);

    AvailableProduct[] getAvailableProductsAlreadyInstalled(final File destFolder);

    InstallOption[] getInstallOptionsForCurrentProductSelection(final Product... releasesToReInstall);

    /**
     * Like getInstallOptionsForCurrentProductSelection, but also takes the destination folder as a
     * string.
     */
    InstallOption[] getInstallOptionsForCurrentProductSelectionForProfessionalInstaller(final String destinationFolder, final Product... releasesToReInstall);

    void setInstallOptions(final InstallOption[] installOptions);

    AvailableProduct[] getSelectedProductsAlreadyInstalled(final File destinationFolder);

    long getUninstallTotalUnits(File matlabRoot);

    long getInstallTotalUnits(File monitorPath);

    InstallOption getDefaultPreferencesOption();

    void setUninstallOptions(final InstallOption... uninstallOptions);

    /**
     * Signals a folder that cannot be overwritten by throwing, not by a return value.
     */
    void checkIfOverwritePossible(File installDirectory) throws InvalidInstallationFolderException;

    boolean canActivate(InstallConfiguration installConfiguration);

    void setShowMinimalProductNote(boolean showMinimalProductNote);

    boolean getShowMinimalProductNote();
    
    boolean isAllInstallableProductsSelected();
}
