package com.mathworks.install;

import com.mathworks.install.status.InstallStatusObserver;

import java.io.File;
import java.io.IOException;

/**
 * One step of install and uninstall. The factory takes separate pre, main and post instances.
 * Containers are passed into each call rather than held.
 */
interface ProductInstaller {
    /**
     * Installs a one or more InstallableProduct's.
     *
     * @param arch             the platform of the channel where this Installer should install products from
     * @param installFolder    the destination folder for installation.
     * @param options          the selected install options
     * @param products         an array of InstallableProduct's to be installed
     * @param flowControlHandler the handler responsible which might need to halt an installation at some stage.
     * @param componentContainer the components already installed in the destination folder
     * @param observers        optional parameter to receive status updates.
     */
    void installProducts(final String arch,
                         final File installFolder,
                         final InstallOption[] options,
                         final InstallableProduct[] products,
                         final InstallFlowControlHandler flowControlHandler,
                         final ComponentContainer componentContainer,
                         final InstallStatusObserver... observers)
            throws IOException, InterruptedException;

    /**
     * Units must equal what installProducts later reports to observers, or progress will not end
     * at the total.
     */
    long getInstallUnits(final String arch,
                         final File installFolder,
                         final InstallableProduct[] selectedProducts,
                         final InstallableProduct[] productsToUninstall,
                         final InstallOption[] options,
                         final InstallOption[] uninstallOptions,
                         final ProductContainer productContainer,
                         final ComponentContainer componentContainer);

    void uninstallProducts(final String arch,
                           final File uninstallFolder,
                           final InstallOption[] options,
                           final InstallableProduct[] products,
                           final InstallFlowControlHandler flowControlHandler,
                           final ProductContainer productContainer,
                           final ComponentContainer componentContainer,
                           final InstallStatusObserver... observers) throws IOException, InterruptedException;

    long getUninstallUnits(final String arch,
                           final File uninstallFolder,
                           final InstallableProduct[] products,
                           final InstallOption[] options,
                           final ProductContainer productContainer,
                           final ComponentContainer componentContainer);

    /**
     * Disk space the install of the selected products needs in the folder, after the products to
     * be uninstalled are gone.
     */
    long getBytesRequired(final String arch,
                          final File installFolder,
                          final InstallableProduct[] selectedProducts,
                          final InstallableProduct[] productsToUninstall,
                          final ProductContainer productContainer,
                          final ComponentContainer componentContainer);
}
