/*
 * Holds the shared services and passes them, together with the architecture and products given on
 * each call, to a new InstallerImpl. Every installer created here shares the same installed-data
 * objects, product container, logger and product installer array.
 */
package com.mathworks.install;

import com.mathworks.instutil.IO;
import com.mathworks.instutil.logging.AppLogger;

/**
 * Builds InstallerImpl instances that run the pre, main and post product installers in order.
 */
final class InstallerFactoryImpl implements InstallerFactory {
    private final InstallOptionProvider installOptionProvider;
    private final InstalledProductData installedProductData;
    private final InstalledProductDataFactory installedProductDataFactory;
    private final ProductContainer productContainer;
    private final IO io;
    private final AppLogger logger;
    private final ProductInstaller[] productInstallers;

    InstallerFactoryImpl(final InstallOptionProvider installOptionProvider, final InstalledProductData installedProductData,
                         final InstalledProductDataFactory installedProductDataFactory, final ProductContainer productContainer,
                         final IO io, final AppLogger logger, final ProductInstaller... productInstallers) {
        this.installOptionProvider = installOptionProvider;
        this.installedProductData = installedProductData;
        this.installedProductDataFactory = installedProductDataFactory;
        this.productContainer = productContainer;
        this.io = io;
        this.logger = logger;
        // The varargs array is copied, so later changes to the caller's array do not alter what
        // installers receive. All created installers still share this one copy.
        this.productInstallers = productInstallers.clone();
    }

    public Installer createInstaller(final String arch, final InstallableProduct[] products) {
        return new InstallerImpl(arch, products, installOptionProvider, installedProductData, installedProductDataFactory,
                                 productContainer, io, logger, productInstallers);
    }

    /**
     * The installed products all start selected, so the whole installation is removed unless
     * the caller deselects some.
     */
    public Installer createUnInstaller(final String arch, final InstallableProduct[] products) {
        // Uses the same construction path, so an uninstaller differs from an installer only by the
        // architecture and products passed in.
        return createInstaller(arch, products);
    }
}
