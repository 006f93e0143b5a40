package com.mathworks.install;

import com.mathworks.install.status.InstallStatusObserver;

import java.io.File;
import java.io.IOException;

/**
 * Installer is an interface that provides methods for installing and
 * uninstalling software products.
 */
public interface Installer extends SoftwareManager {
    /**
     * Installs software. Software is installed on the local machine.
     * 
     * @param installDirectory
     *            the installation directory.
     * @param flowControl
     *            InstallFlowControlHandler for communicating with flow control
     *            user interface.
     * @param observers
     *            observers notified of the install status.
     * 
     * @throws IOException
     *             if the installation cannot be performed.
     * @throws InterruptedException
     *             if installation is cancelled
     */
    public void install(File installDirectory,
            InstallFlowControlHandler flowControl,
            InstallStatusObserver... observers) throws IOException,
            InterruptedException;

    /**
     * Uninstalls software on the local machine.
     * 
     * @param installDirectory
     *            the installation directory.
     * @param flowControl
     *            InstallFlowControlHandler for communicating with flow control
     *            user interface.
     * @param observers
     *            observers notified of the uninstall status.
     * 
     * @throws InterruptedException
     *             if the uninstall was interrupted
     */
    public void uninstall(File installDirectory,
            InstallFlowControlHandler flowControl,
            InstallStatusObserver... observers) throws IOException,
            InterruptedException;

    /**
     * Returns a list of products that are installed on top of the specified
     * installation and are dependent on at least one of the products slated to
     * be uninstalled.
     * 
     * @param installDirectory
     *            the owning installation to be analyzed.
     * 
     * @return a list of products. The list may be empty.
     * 
     */

    public Product[] getProductsThatDependOnProductsToBeUninstalled(
            File installDirectory);

    /**
     * Returns the install options that apply to the given products; with no arguments, the varargs
     * parameter is an empty array.
     */
    public InstallOption[] getInstallOptionsForCurrentProductSelection(
            Product... products);

    /**
     * methods allows for setting of install options from outside the class
     * 
     * @param options
     */
    public void setInstallOptions(InstallOption[] options);

    /**
     * Returns the selected products that are already installed in the given installation
     * directory.
     */
    public AvailableProduct[] getSelectedProductsAlreadyInstalled(
            File installDirectory);

    /**
     * Total units for an uninstall from the given directory, as a long so large counts do not
     * overflow an int.
     */
    public long getUninstallTotalUnits(File installDirectory);

    /**
     * Install-side counterpart of getUninstallTotalUnits, taking the same installation directory.
     */
    public long getInstallTotalUnits(File installDirectory);

    /**
     * Return the "Deploy Preferences..." install option.
     * 
     * @return preferences InstallOption
     */
    public InstallOption getDefaultPreferencesOption();

    /**
     * Replaces the install options with the uninstall options of the selected products, plus the
     * given option when it is selected and a controlling product is selected.
     */
    public void setUninstallOptions(InstallOption option);

    /**
     * Checks if an installation will overwrite another installation that is not
     * part of the provisional uninstall list.
     * 
     * @param installDirectory
     *            the installation directory.
     * 
     * @throws InvalidInstallationFolderException
     *             if the installation will overwrite another installation not
     *             listed in provisional uninstall list.
     */
    public void checkIfOverwritePossible(File installDirectory)
            throws InvalidInstallationFolderException;

    /**
     * Takes a whole InstallConfiguration rather than a directory, unlike most queries in this
     * interface.
     */
    public boolean canActivate(InstallConfiguration configuration);

    /**
     * True when the selected products all belong to the product family whose installation runs
     * beside the main product.
     */
    public boolean isPolyspaceInstallation();
}
