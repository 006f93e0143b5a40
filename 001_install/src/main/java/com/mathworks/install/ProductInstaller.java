package com.mathworks.install;

import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.instutil.Platform;

import java.io.File;
import java.io.IOException;
import java.util.List;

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
     * @param tempFolder       the directory where the zip products reside
     * @param products         an array of InstallableProduct's to be installed
     * @param flowControlHandler the handler responsible which might need to halt an installation at some stage.
     * @param observers        optional parameter to receive status updates.
     */
    void installProducts(final String arch,
                         final File installFolder,
                         final File tempFolder,
                         final InstallableProduct[] products,
                         final InstallOption[] options,
                         final InstallFlowControlHandler flowControlHandler,
                         final ComponentContainer componentContainer,
                         final InstallStatusObserver... observers)
            throws IOException, InterruptedException;

    /**
     * Implementations may do nothing; PreProductInstaller does nothing here.
     */
    void updateProducts(final InstallableProduct[] installedProducts,
                        final ComponentContainer componentContainer,
                        final File updateFileLocation,
                        final InstallFlowControlHandler flowControlHandler,
                        final Platform platform,
                        final InstallStatusObserver... observers)
            throws IOException, InterruptedException;

    void downloadProducts(final String arch,
                          final File installFolder,
                          final InstallableProduct[] products,
                          final InstallFlowControlHandler flowControlHandler,
                          final ComponentContainer componentContainer,
                          final InstallStatusObserver... observers) throws InterruptedException, IOException;

    /**
     * Units must equal what installProducts later reports to observers, or progress will not end
     * at the total.
     */
    long getInstallUnits(final String arch,
                         final File installFolder,
                         final InstallableProduct[] installedProducts,
                         final InstallableProduct[] selectedProducts,
                         final InstallOption[] options,
                         final ProductContainer productContainer,
                         final ComponentContainer componentContainer);

    List<String> getUpdatableComponentNames(InstallableProduct[] products);

    /**
     * PreProductInstaller receives the first argument as arch and passes it on as arch.
     */
    void uninstallProducts(final String matlabRoot,
                           final File uninstallFolder,
                           final InstallableProduct[] products,
                           final InstallOption[] options,
                           final InstallFlowControlHandler flowControlHandler,
                           final ProductContainer productContainer,
                           final ComponentContainer componentContainer,
                           final InstallStatusObserver... observers) throws IOException, InterruptedException;

    long getUninstallUnits(final String matlabRoot,
                           final File uninstallFolder,
                           final InstallableProduct[] products,
                           final InstallOption[] options,
                           final ProductContainer productContainer,
                           final ComponentContainer componentContainer);

    /**
     * Returns nothing, so any result has to go through componentAggregator. PreProductInstaller
     * adds nothing.
     */
    void calculateSpaceRequired(String arch,File installFolder,
                                InstallableProduct[] availableProducts,
                                InstallableProduct[] selectedProducts,
                                ProductContainer productContainer,
                                ComponentContainer componentContainer,
                                ComponentAggregator componentAggregator);
}
