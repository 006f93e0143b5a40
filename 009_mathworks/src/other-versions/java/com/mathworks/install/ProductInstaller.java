/*
 * Declares the operations an installer offers over arrays of InstallableProduct: installing,
 * updating, downloading and uninstalling, plus methods that size that work in advance. The
 * mutating methods take a flow-control handler and any number of status observers, and may throw
 * IOException or InterruptedException; the sizing methods throw no checked exceptions. Component
 * and product containers come in as arguments on each call.
 */
package com.mathworks.install;

import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.instutil.Platform;

import java.io.File;
import java.io.IOException;
import java.util.List;

public interface ProductInstaller {
    /**
     * Observers are varargs, so a caller may pass none.
     */
    public void installProducts(String arch, File installRoot, File sourceLocation, InstallableProduct[] products, InstallOption[] options, InstallFlowControlHandler flowControlHandler, ComponentContainer componentContainer, InstallStatusObserver... observers) throws IOException, InterruptedException;

    /**
     * Takes a Platform object rather than an arch string, with a different argument order from
     * installProducts.
     */
    public void updateProducts(InstallableProduct[] products, ComponentContainer componentContainer, File installRoot, File sourceLocation, InstallFlowControlHandler flowControlHandler, Platform platform, ProductContainer productContainer, InstallStatusObserver... observers) throws IOException, InterruptedException;

    public void downloadProducts(String arch, File downloadFolder, InstallableProduct[] products, InstallFlowControlHandler flowControlHandler, ComponentContainer componentContainer, InstallStatusObserver... observers) throws InterruptedException, IOException;

    public String collectDownloadUDC();

    /**
     * Receives both the products to install and those already installed.
     */
    public long getInstallUnits(String arch, File installRoot, InstallableProduct[] productsToInstall, InstallableProduct[] installedProducts, InstallOption[] options, ProductContainer productContainer, ComponentContainer componentContainer);

    public List<String> getUpdatableComponentNames(InstallableProduct[] products);

    public void uninstallProducts(String arch, File installRoot, InstallableProduct[] products, InstallOption[] options, InstallFlowControlHandler flowControlHandler, ProductContainer productContainer, ComponentContainer componentContainer, boolean uninstallSharedComponents, InstallStatusObserver... observers) throws IOException, InterruptedException;

    public long getUninstallUnits(String arch, File installRoot, InstallableProduct[] products, InstallOption[] options, ProductContainer productContainer, ComponentContainer componentContainer);

    /**
     * Returns void, so its result can reach the caller only through its arguments, such as the
     * aggregator.
     */
    public void calculateSpaceRequired(String arch, File installRoot, InstallableProduct[] productsToInstall, InstallableProduct[] installedProducts, ProductContainer productContainer, ComponentContainer componentContainer, ComponentAggregator aggregator);
}
