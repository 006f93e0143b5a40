/*
 * Builds Downloader instances over the products for a fixed set of architectures. One path keeps
 * only entitled products and first pushes the download URLs into the shared
 * InstallerDownloadInfoContainer; the other path takes every product. Both paths hand the same
 * shared collaborators to a new DownloaderImpl. Both then run the inherited
 * deselectOlderVersionsOfSelectedProducts step before returning it.
 */
package com.mathworks.install;

import com.mathworks.install.archive.ArchiveInputStreamExtractor;
import com.mathworks.install.input.InstallationInputFileFactory;
import com.mathworks.install.input.XMLInstallationFileParser;
import com.mathworks.instutil.ExecutorServiceManager;
import com.mathworks.instutil.InstallerDownloadURLInfo;
import com.mathworks.instutil.VersionUtils;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.webproxy.ProxyConfiguration;
import com.mathworks.webservices.dws.client.rest.model.EntitledProduct;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Properties;

/**
 * Concrete implementation of {@link DownloaderBuilder}
 */
public class DownloaderBuilderImpl extends AbstractSoftwareManagerBuilder implements DownloaderBuilder {
    // Product data
    private final String[] archStrings;
    /**
     * Queried on each build with archStrings, so every downloader sees the products for all of the
     * listed architectures together.
     */
    private final ProductContainer productContainer;
    /**
     * Passed to every downloader that is built, and changed by matchURL during the entitled build.
     */
    private final InstallerDownloadInfoContainer installerDownloadInfoContainer;

    // Utils
    private final ProductDownloader productDownloader;
    private final com.mathworks.instutil.Downloader downloader;
    private final Properties properties;

    // Infrastructure
    private final AppLogger appLogger;
    private final ComponentContainer componentContainer;
    private final ProxyConfiguration proxyConfiguration;
    private final ArchiveInputStreamExtractor archiveInputStreamExtractor;


    /**
     * The executor service manager, input file factory and XML parser go only to the superclass;
     * the logger goes to both the superclass and this class.
     */
    DownloaderBuilderImpl(final String[] archStrings,
                          final ProductContainer productContainer,
                          final ExecutorServiceManager executorServiceManager,
                          final InstallationInputFileFactory installationInputFileFactory,
                          final AppLogger appLogger,
                          final ComponentContainer componentContainer,
                          final com.mathworks.instutil.Downloader downloader,
                          final ProxyConfiguration proxyConfiguration,
                          final ArchiveInputStreamExtractor archiveInputStreamExtractor,
                          final ProductDownloader productDownloader,
                          final Properties properties,
                          final InstallerDownloadInfoContainer installerDownloadInfoContainer,
                          final XMLInstallationFileParser xmlParser) {
        super(executorServiceManager, installationInputFileFactory, appLogger, xmlParser);

        this.archStrings = archStrings;
        this.productContainer = productContainer;
        this.appLogger = appLogger;
        this.componentContainer = componentContainer;
        this.downloader = downloader;
        this.proxyConfiguration = proxyConfiguration;
        this.archiveInputStreamExtractor = archiveInputStreamExtractor;
        this.productDownloader = productDownloader;
        this.installerDownloadInfoContainer = installerDownloadInfoContainer;
        this.properties = properties;
    }

    @Override
    public String[] getAllInstallerNames() {
        return installerDownloadInfoContainer.getAllInstallerNames();
    }

    @Override
    public Downloader buildDownloader(InstallerDownloadURLInfo[] installerDownloadURLInfos, EntitledProduct[] productEntitlements) {
        final Collection<InstallableProduct> installableProducts = new ArrayList<InstallableProduct>();
        // Each product is tested against all entitlements; with an empty entitlement array, no
        // product is kept.
        final InstallableProduct[] allProducts = productContainer.getInstallableProductsForMultiplePlatforms(archStrings);
        for (InstallableProduct product : allProducts) {
            addOnlyEntitledProducts(productEntitlements, installableProducts, product);
        }
        // Runs before DownloaderImpl is created, so the info container already holds the matched
        // URLs when the downloader receives it.
        installerDownloadInfoContainer.matchURL(installerDownloadURLInfos);

        final DownloaderImpl downloader =
                new DownloaderImpl(archStrings, installableProducts.toArray(new InstallableProduct[installableProducts.size()]),
                        productContainer, appLogger, componentContainer, this.downloader,
                        proxyConfiguration, archiveInputStreamExtractor, productDownloader,
                        properties, installerDownloadInfoContainer);
        // Runs on the fully built downloader, so the caller never gets it before the inherited
        // deselection step has been applied.
        deselectOlderVersionsOfSelectedProducts(downloader);
        return downloader;
    }

    @Override
    public Downloader buildDownloader() {
        final Collection<InstallableProduct> installableProducts = new ArrayList<InstallableProduct>();

        // Takes every product with no entitlement filter and leaves the info container's URLs
        // untouched.
        Collections.addAll(installableProducts, productContainer.getInstallableProductsForMultiplePlatforms(archStrings));

        final DownloaderImpl downloader =
                new DownloaderImpl(archStrings, installableProducts.toArray(new InstallableProduct[installableProducts.size()]),
                        productContainer, appLogger, componentContainer, this.downloader,
                        proxyConfiguration, archiveInputStreamExtractor, productDownloader,
                        properties, installerDownloadInfoContainer);
        deselectOlderVersionsOfSelectedProducts(downloader);
        return downloader;
    }

    /**
     * Adds the product once for each matching entitlement, so two matching entitlements put it
     * into the collection twice.
     */
    private void addOnlyEntitledProducts(EntitledProduct[] productEntitlements, Collection<InstallableProduct> installableProducts, InstallableProduct product) {
        for (EntitledProduct entitledProduct : productEntitlements) {
            // A match needs the entitlement's bit number to equal the product number and the
            // version comparison to be above -1. For example, entitlement 9.5 against product 9.4
            // passes, while 9.3 against 9.4 gives a negative result (read the same way as
            // isOlderThan in ComponentContainerImpl) and is skipped.
            final boolean isEntitled = entitledProduct.getBitNumber() == product.getProductData().getProductNumber()
                    && VersionUtils.compareVersionNumbers(entitledProduct.getVersion(),
                    product.getProductData().getVersion()) > -1;
            if (isEntitled) {
                installableProducts.add(product);
            }
        }
    }

}
