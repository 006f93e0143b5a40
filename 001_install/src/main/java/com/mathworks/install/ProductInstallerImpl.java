package com.mathworks.install;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.mathworks.install.resources.InstallResourceKeys;
import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.install.udc.UsageDataCollectorKey;
import com.mathworks.instutil.IOObserver;
import com.mathworks.instutil.Platform;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.io.FileUtils;

final class ProductInstallerImpl implements ProductInstaller {
    private final ComponentContainer productInstallerComponentContainer;
    private final ProductContainer theProductContainer;
    private final UpdateProductContainer updateProductContainer;
    private final ComponentInstaller componentInstaller;
    private final InstalledProductData fileList;
    private final InstallStatusObserver installStatusObserver;
    private final UsageDataCollector usageDataCollector;
    private final long statusFactor;
    private final Properties properties;

    /**
     * Set only in installProducts, after downloading and before any component is installed.
     */
    private boolean isRunningFromDVD = false;
    /**
     * Location id of components that ship on the first disc.
     */
    private static final int DVD1_LOCATION_ID = 1;

    private final Map<InstallableProduct,Set<InstallableComponent>> productsOnSecondDvd;

    /**
     * These three fields are filled by downloadProducts and read by the install path that follows.
     */
    private InstallStatusObserver[] allObservers;
    private Map<String, InstallableComponent> installedComponents;
    private Map<String, ComponentData> latestComponentsToBeInstalled;

    @Inject
    ProductInstallerImpl(
            ProductContainer atheProductContainer,
            ComponentContainer aProductInstallerComponentContainer,
            ComponentInstaller aComponentInstaller,
            InstalledProductData aFileList,
            @Named("loggingStatusObserver") InstallStatusObserver installStatusObserver,
            @Named("uninstallStatusFactor") Long uninstallStatusFactor,
            UsageDataCollector aUsageDataCollector,
            Properties aProperties,
            UpdateProductContainer aUpdateProductContainer,
            Platform aPlatform
            ) {
        theProductContainer = atheProductContainer;
        productInstallerComponentContainer = aProductInstallerComponentContainer;
        componentInstaller = aComponentInstaller;
        fileList = aFileList;
        this.installStatusObserver = installStatusObserver;
        statusFactor = uninstallStatusFactor;
        usageDataCollector = aUsageDataCollector;
        properties = aProperties;
        updateProductContainer = aUpdateProductContainer;

        // Ordered by product name, so second-disc products are installed alphabetically. Two
        // products with equal names count as one key.
        productsOnSecondDvd = new TreeMap<>(new Comparator<InstallableProduct>() {
            public int compare(final InstallableProduct p1, final InstallableProduct p2) {
                return p1.getProductData().getName().compareTo(p2.getProductData().getName());
            }
        });
    }
    
    public void installProducts(
                    String arch,
                    File destinationFolder,
                    File tempDir,
                    InstallableProduct[] products,
                    InstallOption[] installOptions,
                    final InstallFlowControlHandler flowControlHandler,
                    ComponentContainer containerOfAlreadyInstalledComponents,
                    InstallStatusObserver... observers)
                    throws IOException, InterruptedException {

        downloadProducts(arch, tempDir, products, flowControlHandler,
                containerOfAlreadyInstalledComponents, observers);

        String rootDir = properties.getProperty("batDVD1Root", properties.getProperty("root"));
        // This must be set before the loop below, because installComponents reads it to decide
        // whether components on another disc are deferred. The root is batDVD1Root if that
        // property is set, otherwise root.
        isRunningFromDVD = checkIfRunningFromRightSplitDVDArea(rootDir, ".dvd1");

        for (InstallableProduct ip : products) {
            // installProduct reads allObservers, installedComponents and
            // latestComponentsToBeInstalled, which downloadProducts above has just filled. Calling
            // installProduct without that download step would run on stale or null fields.
            installProduct(arch, destinationFolder, tempDir, flowControlHandler,
                    allObservers, installedComponents, latestComponentsToBeInstalled, ip);
            // The product record is written as soon as this product's first-disc components are
            // in. Any components deferred to the second disc are installed after this record
            // exists.
            fileList.installProductFileData(getProductNameAndVersion(ip.getProductData()),
                    destinationFolder.getAbsolutePath(), ip.getXML());
        }

        if (secondDVDRequired()) {
            // logging action:
            usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_DVD_USED, "2");
            rootDir = properties.getProperty("batDVD2Root", properties.getProperty("root"));
            // The loop exits only once a .dvd2 marker file exists under the root. Until then the
            // insert-disc message is shown again on every pass.
            while (!checkIfRunningFromRightSplitDVDArea(rootDir, ".dvd2") ) {
                flowControlHandler.showInfoMessage(InstallResourceKeys.INSERT_SECOND_DVD_TITLE.getString(),
                        InstallResourceKeys.INSERT_SECOND_DVD_MESSAGE.getString());
            }
            for (Map.Entry<InstallableProduct,Set<InstallableComponent>> entry: productsOnSecondDvd.entrySet()) {
                updateObserversAndGetProductData(entry.getKey(), allObservers);
                InstallableComponent[] components = entry.getValue().toArray(new InstallableComponent[entry.getValue().size()]);
                componentInstaller.installComponents(destinationFolder, tempDir, components, flowControlHandler, allObservers);
            }
        }
    }

    public void updateProducts (InstallableProduct[] products,
            ComponentContainer installedContrainer,
            File destinationFolder,
            final InstallFlowControlHandler flowControlHandler,
            Platform platform,
            InstallStatusObserver... observers)
    throws IOException, InterruptedException {
        allObservers = combineObservers(installStatusObserver, observers);

        // Remove file list data of installed components
        removeComponentFileData(installedContrainer, destinationFolder);

        for (InstallableProduct product : products) {
            collectInstalledProductsData(product);
        }

        double downloadTime = 0;
        double instalTime = 0;

        final List<String> productsToUpdate = getUpdatableProductNames(products);

        File downloadFolder = Files.createTempDirectory("update").toFile();

        for (String name : productsToUpdate) {
            long start = System.currentTimeMillis();

            // A set, so a component that is both added and updated is downloaded only once.
            Set<String> namesToDownload = new HashSet<>();
            namesToDownload.addAll(updateProductContainer.getComponentsToAdd(name));
            namesToDownload.addAll(updateProductContainer.getComponentsToUpdate(name));

            // Download new components
            if (!namesToDownload.isEmpty()) {
                Map<String, InstallableComponent> toDownloadMap = productInstallerComponentContainer.getUpdatableInstallableComponents(Arrays.asList(namesToDownload.toArray(new String[0])));

                for (InstallableComponent c : toDownloadMap.values()) {
                    c.download(downloadFolder, flowControlHandler, new IOObserver() {

                        public boolean updateBytes(long aBytes)
                                throws InterruptedException {
                            return flowControlHandler.checkTaskState();
                        }
                    }, installStatusObserver);
                }
            }

            // Elapsed milliseconds accumulated as seconds. For example, 2500 ms adds 2.5.
            downloadTime += (System.currentTimeMillis() - start)/1000d;

            // Observers get the bare product name here, not name and version.
            updateObservers(name, allObservers);

            start = System.currentTimeMillis();

            // Update components
            List<String> componentsToUpdate = updateProductContainer.getComponentsToUpdate(name);
            if (!componentsToUpdate.isEmpty()) {
                componentInstaller.updateComponents(destinationFolder, downloadFolder, flowControlHandler, productInstallerComponentContainer, componentsToUpdate, allObservers);
            }

            // Add components
            List<String> componentsToAdd = updateProductContainer.getComponentsToAdd(name);
            if (!componentsToAdd.isEmpty()) {
                Map<String, InstallableComponent> mapToInstall = productInstallerComponentContainer.getUpdatableInstallableComponents(componentsToAdd);

                if (!mapToInstall.isEmpty()) {
                    InstallableComponent[] icomponents = mapToInstall.values().toArray(new InstallableComponent[mapToInstall.values().size()]);
                    componentInstaller.installComponents(destinationFolder, downloadFolder, icomponents, flowControlHandler, allObservers);
                }

            }

            // Delete components
            List<String> componentsToDelete = updateProductContainer.getComponentsToDelete(name);
            if(!componentsToDelete.isEmpty()){
                Map<String, InstallableComponent> mapToUninstall = productInstallerComponentContainer.getDeletableComponents(componentsToDelete);

                if(!mapToUninstall.isEmpty()){
                    InstallableComponent[] icomponents = mapToUninstall.values().toArray(new InstallableComponent[mapToUninstall.values().size()]);
                    componentInstaller.uninstallComponents(destinationFolder, icomponents, flowControlHandler, allObservers);
                }

            }

            instalTime += (System.currentTimeMillis() - start)/1000d;

        }

        // The download folder is deleted only after every product has been processed.
        FileUtils.forceDelete(downloadFolder);

        long start = System.currentTimeMillis();

        // This runs once after all products, and its time is counted as installation time.
        componentInstaller.deleteFilesFromComponent(destinationFolder, productInstallerComponentContainer, allObservers);

        long total = System.currentTimeMillis() - start;
        // Time in seconds
        instalTime += total/1000d;

        updateComponentFileData(products, destinationFolder, platform);
        updateProductFileData(products, destinationFolder);

        // Report usage
        usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_TOTAL_INSTALLATION_TIME, (long) instalTime);
        // The casts to long truncate. For example, 2.9 seconds is reported as 2.
        usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_TOTAL_DOWNLOAD_TIME, (long) downloadTime);

        usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_INSTALLATION_SUCCESSFUL, true);
        usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_DOWNLOAD_SUCCESSFUL, true);

    }

    private void removeComponentFileData(ComponentContainer installedContrainer, File destinationFolder){
        Map<String, InstallableComponent> installed = getLatestVersionOfInstalledComponentsByName(installedContrainer);

        for(InstallableComponent ic : installed.values()){
            String componentNameAndVersion = ic.getComponentData().getComponentNameAndVersion();
            fileList.uninstallComponentFileData(componentNameAndVersion, destinationFolder.getAbsolutePath());
        }
    }

    private void updateComponentFileData(InstallableProduct[] products, File destinationFolder, Platform platform)
    throws IOException {

        Set<String> installedNames = new LinkedHashSet<>();

        // Collect installed component names
        for (InstallableComponent i : productInstallerComponentContainer.getInstalledComponents()) {
            installedNames.add(i.getComponentData().getName());
        }

        List<String> updatedNames = getUpdatableComponentNames(products);

        // Add component file list data
        for (ComponentData cd : getComponentsOfProducts(createProductNameSet(products), platform.getArchString(), theProductContainer)) {
            InstallableComponent ic = productInstallerComponentContainer.getInstallableComponent(cd);

            // File data is re-added only for components that are still installed and were not
            // among the updated components.
            if(updatedNames.isEmpty() || !updatedNames.contains(cd.getName())){
                if(installedNames.contains(cd.getName())){
                    fileList.installComponentFileData(cd.getComponentNameAndVersion(), destinationFolder.getAbsolutePath(), ic.getXML());
                }
            }
        }
    }

    /**
     * The old record is removed before the new one is written, so each product keeps a single
     * entry per folder.
     */
    private void updateProductFileData(InstallableProduct[] products, File destinationFolder)
    throws IOException {

        // Add file list data
        for (InstallableProduct ip : products) {
            // remove old data
            fileList.removeProduct(getProductNameAndVersion(ip.getProductData()), destinationFolder.getAbsolutePath());

            // Add updated data
            fileList.installProductFileData(getProductNameAndVersion(ip.getProductData()),
                    destinationFolder.getAbsolutePath(), ip.getXML());
        }
    }

    private void collectInstalledProductsData(InstallableProduct product){
        List<String> reinstalledProductNames = updateProductContainer.getUpdateProductNames();

        //Gather logging info.
        Map<UsageDataCollectorKey, Object> productData = new EnumMap<>(UsageDataCollectorKey.class);

        int productBitCode = product.getProductData().getProductNumber();
        String productName = product.getProductData().getName();
        productData.put(UsageDataCollectorKey.PRODUCT_DATA_NAME, productName);
        productData.put(UsageDataCollectorKey.PRODUCT_DATA_VERSION, product.getProductData().getVersion());
        productData.put(UsageDataCollectorKey.PRODUCT_DATA_BASE_CODE,product.getProductData().getProductBaseCode());
        productData.put(UsageDataCollectorKey.PRODUCT_DATA_BIT_CODE, productBitCode);
        productData.put(UsageDataCollectorKey.PRODUCT_DATA_SELECTED, true);
        // Downloadable means the product's download size is not zero.
        productData.put(UsageDataCollectorKey.PRODUCT_DATA_DOWNLOADABLE, product.getDownloadSize() != 0);

        productData.put(UsageDataCollectorKey.PRODUCT_DATA_INSTALLED, true);
        productData.put(UsageDataCollectorKey.PRODUCT_DATA_REINSTALLED, reinstalledProductNames.contains(productName));

        // Mark for reporting
        usageDataCollector.addData(UsageDataCollectorKey.PRODUCT_DATA_ADD_PRODUCT_DATA, productData);
    }

    public void downloadProducts(
            String arch,
            final File downloadDir,
            InstallableProduct[] products,
            final InstallFlowControlHandler flowControlHandler,
            ComponentContainer containerOfAlreadyInstalledComponents,
            final InstallStatusObserver... observers)
    throws InterruptedException, IOException {
        // This sets the fields that installProducts relies on afterwards. The caller's observers
        // come first and the logging observer is last.
        allObservers = combineObservers(installStatusObserver, observers);

        // Collect installed components.
        installedComponents = getLatestVersionOfInstalledComponentsByName(containerOfAlreadyInstalledComponents);

        // Collect all components to be downloaded and installed.
        latestComponentsToBeInstalled = getLatestVersionOfComponentsByName(getComponentsOfProducts(createProductNameSet(products), arch, theProductContainer));

        long totalDownloadSize = 0;
        double totalDownloadTime = 0;
        for (final InstallableProduct ip : products) {
            final String productNameAndVersion = getProductNameAndVersion(ip.getProductData());
            InstallableComponent[] componentsToDownload = getComponentsToDownloadForProduct(arch, ip);
            final ComponentSizeAggregator componentSizeAggregator = new ComponentSizeAggregator();
            for (InstallableComponent ic: componentsToDownload) {
                componentSizeAggregator.add(ic);
            }

            totalDownloadSize += componentSizeAggregator.getTotalDownloadSize();

            // If the download size is > 0, there is something to download.
            if (componentSizeAggregator.getTotalDownloadSize() > 0) {
                for (InstallStatusObserver observer : allObservers) {
                    observer.downloadingProduct(productNameAndVersion, componentSizeAggregator.getTotalDownloadSize());
                }
            }

            long startTime = System.currentTimeMillis();

            for (InstallableComponent ic: componentsToDownload) {
                ic.download(downloadDir, flowControlHandler, new IOObserver() {
                    public boolean updateBytes(long aBytes) throws InterruptedException {
                        // Byte progress goes only to the caller's observers. The injected logging
                        // observer is told only when a product starts and when all downloads
                        // finish.
                        for (InstallStatusObserver observer: observers) {
                            observer.updateDownloadUnits(productNameAndVersion, aBytes, componentSizeAggregator.getTotalDownloadSize());
                        }
                        return flowControlHandler.checkTaskState();
                    }
                }, observers);
            }

            long endTime = System.currentTimeMillis();
            totalDownloadTime += (endTime - startTime)/1000d;

            ip.writeOutXML(downloadDir);
        }
        // 0 download size would mean such products only, that do not have any downloadable components
        // There is no point in notifying the user that a download would not take place.
        if (totalDownloadSize > 0) {
            // Both the time and the size are reported only when something was downloaded. The time
            // includes the loop passes for products that had nothing to fetch.
            usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_TOTAL_DOWNLOAD_TIME, (long) totalDownloadTime);
            usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_TOTAL_DOWNLOAD_SIZE, totalDownloadSize);
            for (InstallStatusObserver observer : allObservers) {
                observer.finishedDownloading(totalDownloadSize);
            }
        }

    }

    private boolean secondDVDRequired() {
        return (productsOnSecondDvd.size() > 0);
    }

    /**
     * Check if running from DVD :
     *  Check if file exist marked with counter 1 or 2 depending on which DVD should be inserted
     * @return true if a file named desiredDVD exists in rootDirectory
     */
    private boolean checkIfRunningFromRightSplitDVDArea(String rootDirectory, String desiredDVD) {
        // True only for a regular file. A directory with the marker's name does not count. A null
        // root makes the marker path relative to the working directory.
        return new File(rootDirectory, desiredDVD).isFile();
    }

    private void installProduct(String arch, File destinationFolder, File tempDir,
            final InstallFlowControlHandler flowControlHandler,
            InstallStatusObserver[] allObservers,
            Map<String, InstallableComponent> installedComponents,
            Map<String, ComponentData> componentsToBeInstalled,
            InstallableProduct ip)
    throws InterruptedException, IOException {
        updateObserversAndGetProductData(ip, allObservers);
        InstallableComponent[] componentsToInstall = getComponentsToInstallForProduct(
                destinationFolder, flowControlHandler, allObservers,
                installedComponents, componentsToBeInstalled, ip, arch);

        installComponents(destinationFolder, tempDir, flowControlHandler,
                allObservers, componentsToInstall, ip);
    }


    private void installComponents(File destinationFolder, File tempDir,
            final InstallFlowControlHandler flowControlHandler,
            InstallStatusObserver[] allObservers,
            InstallableComponent[] componentsToInstall,
            InstallableProduct ip)
    throws IOException, InterruptedException {

        Set<InstallableComponent> componentsToInstallOnFirst = new HashSet<>();
        if (!isRunningFromDVD) {
            componentInstaller.installComponents(destinationFolder, tempDir, componentsToInstall, flowControlHandler, allObservers);
        }
        else {
            Set<InstallableComponent> componentsToInstallOnSecond = new HashSet<>();
            // Only copy the ones from the DVD we are currently running on.
            for(InstallableComponent ic : componentsToInstall){
                // Only components with location 1 are installed now. Every other location is
                // deferred to the second disc. When not running from a disc, all components are
                // installed here regardless of location.
                if (ic.getLocationId() != DVD1_LOCATION_ID){
                    componentsToInstallOnSecond.add(ic);
                } else {
                    componentsToInstallOnFirst.add(ic);
                }
            }
            if (!componentsToInstallOnFirst.isEmpty()) {
                componentInstaller.installComponents(destinationFolder,
                        tempDir,
                        componentsToInstallOnFirst.toArray(new InstallableComponent[componentsToInstallOnFirst.size()]),
                        flowControlHandler,
                        allObservers);
            }

            // Add components to second DVD
            if (!componentsToInstallOnSecond.isEmpty()) {
                // Products are keyed by name only, through the comparator in the constructor. A
                // second product with the same name replaces the earlier entry and its deferred
                // components.
                productsOnSecondDvd.put(ip, componentsToInstallOnSecond);
            }
        }
    }

    private List<String> getUpdatableProductNames(
            InstallableProduct[] aProducts) {

        List<String> updatedProductNames = updateProductContainer.getUpdateProductNames();
        // Find products that do have updates
        List<String> updateProducts = new ArrayList<>();
        for (InstallableProduct product : aProducts) {
            updateProducts.add(product.getProductData().getName());
        }

        // The result keeps the update container's order and drops any name not among the given
        // products.
        updatedProductNames.retainAll(updateProducts);

        return updatedProductNames;
    }

    public List<String> getUpdatableComponentNames(
            InstallableProduct[] aProducts) {

        List<String> productNames = getUpdatableProductNames(aProducts);
        // Linked set: component names shared by several products appear once, in first-seen order.
        Set<String> componentNames = new LinkedHashSet<>();
        for (String name : productNames) {
            componentNames.addAll(updateProductContainer.getUpdateComponentNames(name));
        }

        return new ArrayList<>(componentNames);
    }

    private InstallableComponent[] getComponentsToDownloadForProduct(
           String arch, InstallableProduct ip) throws InterruptedException, IOException {
        return getInstallableComponents(new ComponentVisitor() {
            public void visit(Collection<InstallableComponent> componentsToAggregate,
                    InstallableComponent newComponent,
                    String newComponentName) {
                // Any component already installed under this name is skipped, whatever its
                // version. This reads the field filled by downloadProducts, so that method must
                // run first.
                if (!installedComponents.containsKey(newComponentName)) {
                    componentsToAggregate.add(newComponent);
                }
            }
        }, ip, arch);
    }

    private InstallableComponent[] getComponentsToInstallForProduct(
            final File destinationFolder,
            final InstallFlowControlHandler flowControlHandler,
            final InstallStatusObserver[] allObservers,
            final Map<String,InstallableComponent> installedComponents,
            final Map<String,ComponentData> latestComponentsToBeInstalled,
            InstallableProduct ip, String arch) throws InterruptedException, IOException {
        return getInstallableComponents(new ComponentVisitor() {
            public void visit(Collection<InstallableComponent> componentsToInstall,
                    InstallableComponent newComponent,
                    String newComponentName) throws IOException, InterruptedException {
                if (newComponent != null) {
                    if (installedComponents.containsKey(newComponentName)) {
                        InstallableComponent installedComponent = installedComponents.get(newComponentName);
                        // If the installed one is older, then uninstall it.
                        if (installedComponent.getComponentData().isOlderThan(latestComponentsToBeInstalled.get(newComponentName))) {
                            componentInstaller.uninstallComponents(
                                    destinationFolder,
                                    new InstallableComponent[] {installedComponent},
                                    flowControlHandler,
                                    allObservers);
                            componentsToInstall.add(newComponent);
                        }
                    } else {
                        componentsToInstall.add(newComponent);
                    }
                }
            }
        }, ip, arch);
    }

    /**
     * Each visitor decides whether a given latest-version component goes into the result for one
     * product.
     */
    private static interface ComponentVisitor {
        public void visit(Collection<InstallableComponent> componentsToAggregate,
                InstallableComponent newComponent,
                String newComponentName) throws IOException, InterruptedException;
    }

    private InstallableComponent[] getInstallableComponents(ComponentVisitor v, InstallableProduct ip, String arch)
    throws IOException, InterruptedException {
        Collection<InstallableComponent> componentsToInstall = new ArrayList<>();
        for (ComponentData requiredCD : ip.getRequiredComponents(arch)) {
            String name = requiredCD.getName();
            // This reads the latestComponentsToBeInstalled field, not the visitor's map argument.
            // In installProducts both refer to the same map. Required components whose name is
            // absent from the map are silently skipped.
            if(latestComponentsToBeInstalled.containsKey(name)) {
                v.visit(componentsToInstall, productInstallerComponentContainer.getInstallableComponent(latestComponentsToBeInstalled.get(name)),
                        name);
            }
        }
        return componentsToInstall.toArray(new InstallableComponent[componentsToInstall.size()]);
    }

    private static Map<String,ComponentData> getLatestVersionOfComponentsByName(Collection<ComponentData> componentsMayHaveDuplicateNames) {
        Map<String, ComponentData> componentsByName = new LinkedHashMap<>();
        for (ComponentData cd : componentsMayHaveDuplicateNames) {
            String name = cd.getName();
            // When two components share a name, the newer one by isOlderThan wins, and ties keep
            // the first one seen. The order follows each name's first appearance. For example, A
            // v1, B v1, A v2 gives {A: v2, B: v1}.
            if (!componentsByName.containsKey(name) || componentsByName.get(name).isOlderThan(cd)) {
                componentsByName.put(name, cd);
            }
        }
        return componentsByName;
    }

    private static Map<String, InstallableComponent> getLatestVersionOfInstalledComponentsByName(ComponentContainer installedComponents) {
        Map<String, InstallableComponent> componentsByName = new LinkedHashMap<>();
        for (InstallableComponent ic : installedComponents.getInstalledComponents()) {
            ComponentData cd = ic.getComponentData();
            String name = cd.getName();
            // This follows the same rule as getLatestVersionOfComponentsByName, applied to
            // installed components.
            if (!componentsByName.containsKey(name) || componentsByName.get(name).getComponentData().isOlderThan(cd)) {
                componentsByName.put(ic.getComponentData().getName(), ic);
            }
        }
        return componentsByName;
    }

    public long getInstallUnits(String arch, File destinationFolder, InstallableProduct[] products,
            InstallableProduct[] productsToUninstall, InstallOption[] options,
            ProductContainer productsAlreadyInstalled, ComponentContainer componentsAlreadyInstalled) {
        ComponentSizeAggregator aggregator = new ComponentSizeAggregator();
        aggregateComponentsDuringInstall(arch, destinationFolder, products, productsToUninstall,
                productsAlreadyInstalled, componentsAlreadyInstalled, aggregator);
        // Install units are scaled by the same statusFactor as uninstall units.
        return aggregator.getTotalInstallUnits(statusFactor);
    }

    private static InstallStatusObserver[] combineObservers(InstallStatusObserver observer, InstallStatusObserver...observers) {
        // The caller's observers keep their order, and the injected observer is appended last.
        // With no varargs, the result holds just that one observer.
        Collection<InstallStatusObserver> allObservers = new ArrayList<>(Arrays.asList(observers));
        allObservers.add(observer);
        return allObservers.toArray(new InstallStatusObserver[allObservers.size()]);
    }

    private static Product updateObserversAndGetProductData(InstallableProduct ip, InstallStatusObserver... observers) {
        Product productData = ip.getProductData();
        updateObservers(getProductNameAndVersion(productData), observers);
        return productData;
    }

    private static void updateObservers(String productNameAndVersion,
            InstallStatusObserver... observers) {
        for (InstallStatusObserver observer : observers) {
            observer.addProduct(productNameAndVersion);
        }
    }


    private static Product updateObserversAndRemoveProductData(InstallableProduct ip, InstallStatusObserver... observers) {
        Product productData = ip.getProductData();
        String productNameAndVersion = getProductNameAndVersion(productData);
        for (InstallStatusObserver observer: observers) {
            observer.removeProduct(productNameAndVersion);
        }
        return productData;
    }

    // This is how we reference a product by its name and version.
    private static String getProductNameAndVersion(Product productData) {
        // The name and version are joined by one space. For example, name "P" with version "2"
        // gives "P 2". Observers and the file list both use this key.
        return productData.getName() + ' ' + productData.getVersion();
    }

    public void uninstallProducts(String arch,
            File installDir,
            InstallableProduct[] productsToUninstall,
            InstallOption[] installOptions,
            InstallFlowControlHandler flowControlHandler,
            ProductContainer installedProductContainer,
            ComponentContainer installedComponentContainer,
            InstallStatusObserver... observers)
    throws IOException, InterruptedException{

        InstallStatusObserver[] allObservers = combineObservers(installStatusObserver, observers);

        // Installed component's map. Key is the component name and the value is the component object.
        Map<String, InstallableComponent> installedComponentMap = getLatestVersionOfInstalledComponentsByName(installedComponentContainer);

        Set<InstallableProduct> installableProdSet = new LinkedHashSet<>();
        installableProdSet.addAll(Arrays.asList(installedProductContainer.getInstallableProducts()));

        for(InstallableProduct product : productsToUninstall) {

            Product productData = updateObserversAndRemoveProductData(product, allObservers);
            // Products are looked up by name, version, release and release description here. The
            // file list below is keyed by name and version only.
            String productName = productData.getNameVersionReleaseAndReleaseDescription();
            // Uninstall components.
            ComponentData[] nonSharedComponentData = getNonSharedComponents(
                    productName,
                    arch,
                    installableProdSet,
                    installedProductContainer);

            Collection<InstallableComponent> componentsToUninstall = new ArrayList<>();
            for (ComponentData component : nonSharedComponentData) {
                String nameOfComponent = component.getName();
                // Be sure it's installed.
                if (installedComponentMap.containsKey(nameOfComponent)) {
                    // Removing the entry ensures that a component is uninstalled only once, even
                    // if a later product in this loop also lists it.
                    InstallableComponent ic = installedComponentMap.remove(nameOfComponent);
                    componentsToUninstall.add(ic);
                }
            }
            componentInstaller.uninstallComponents(installDir,
                    componentsToUninstall.toArray(new InstallableComponent[componentsToUninstall.size()]),
                    flowControlHandler,
                    allObservers);
            // The container is updated with the same components that were just uninstalled on
            // disk.
            installedComponentContainer.uninstallComponents(componentsToUninstall.toArray(
                    new InstallableComponent[componentsToUninstall.size()]));

            // Remove from product container.
            InstallableProduct uninstalledProduct = installedProductContainer.getInstallableProductByNameVersionReleaseAndReleaseDescription(productName);

            if (uninstalledProduct != null){
                // Shrinking the set means a later product in this loop no longer protects
                // components that it shared only with products already removed.
                installableProdSet.remove(uninstalledProduct);
            }
            fileList.removeProduct(getProductNameAndVersion(productData), installDir.getAbsolutePath());
        }
    }

    public long getUninstallUnits(String arch,
            File installDir,
            InstallableProduct[] productsToUninstall,
            InstallOption[] installOptions,
            ProductContainer productContainerToUninstallFrom,
            ComponentContainer componentContainerToUninstallFrom) {
        Set<String> productNames = createProductNameSet(productsToUninstall);
        Set<ComponentData> components =
            getComponentsOfProducts(productNames, arch, productContainerToUninstallFrom);
        removeComponentsAlsoInProductsNotBeingUninstalled(arch, productNames, components, productContainerToUninstallFrom);
        Set<String> allComponentsPerNameAndVersion = new LinkedHashSet<>();
        for (ComponentData cd : components) {
            allComponentsPerNameAndVersion.add(cd.getComponentNameAndVersion());
        }
        // The file count is scaled by statusFactor. For example, 120 files with a factor of 3
        // gives 360 units.
        long totalFileCount = statusFactor * fileList.getTotalFileCount(allComponentsPerNameAndVersion.toArray(
                new String[allComponentsPerNameAndVersion.size()]), arch);
        return totalFileCount;
    }

    public void calculateSpaceRequired(String architecture, File installationFolder,
            InstallableProduct[] productsToInstall, InstallableProduct[] productsToUninstall,
            ProductContainer currentProductContainer, ComponentContainer currentComponentContainer,
            ComponentAggregator aggregator)
    {
        // Removals are aggregated before additions, so space freed by uninstalled products is
        // counted first.
        aggregateComponentsDuringUninstall(architecture, productsToUninstall, currentProductContainer,
                currentComponentContainer, aggregator);
        aggregateComponentsDuringInstall(architecture, installationFolder, productsToInstall, productsToUninstall,
                currentProductContainer, currentComponentContainer, aggregator, theProductContainer);
    }

    private void aggregateComponentsDuringInstall(String architecture, File installationFolder,
            InstallableProduct[] productsToInstall,InstallableProduct[] productsToUninstall,
            ProductContainer currentProductContainer, ComponentContainer currentComponentContainer,
            ComponentAggregator aggregator, ProductContainer newProductContainer)
    {
        Collection<ComponentData> componentsAlreadyInstalled = new LinkedHashSet<>();
        for (InstallableComponent ic : getLatestVersionOfInstalledComponentsByName(currentComponentContainer).values()) {
            componentsAlreadyInstalled.add(ic.getComponentData());
        }
        Map<String, ComponentData> componentsToAggregateByName = getLatestVersionOfComponentsByName(
                getComponentsOfProducts(createProductNameSet(productsToInstall), architecture, newProductContainer));
        Collection<ComponentData> componentsAboutToBeUninstalled = getComponentsOfProducts(
                createProductNameSet(productsToUninstall), architecture, currentProductContainer);
        removeComponentsAlsoInProductsNotBeingUninstalled(architecture, createProductNameSet(productsToUninstall),
                componentsAboutToBeUninstalled, currentProductContainer);
        // Components that are about to be uninstalled are left out here. A new component with the
        // same name is then counted as a full addition rather than a replacement.
        Map<String, ComponentData> installedComponentsData = new LinkedHashMap<>();
        for (ComponentData cd : componentsAlreadyInstalled) {
            if (!componentsAboutToBeUninstalled.contains(cd)) {
                installedComponentsData.put(cd.getName(), cd);
            }
        }
        for(ComponentData newCD : componentsToAggregateByName.values()) {
            InstallableComponent newComponent = productInstallerComponentContainer.getInstallableComponent(newCD);
            // Components with no installable form in this container are not counted.
            if (newComponent == null) {
                continue;
            } else {
                String componentName = newCD.getName();
                if (installedComponentsData.containsKey(componentName)) {
                    ComponentData existingCD = installedComponentsData.get(componentName);
                    // Only an older installed copy is replaced. An equal or newer one adds nothing
                    // to the aggregate.
                    if (existingCD.isOlderThan(newCD)) {
                        // Non-shared files are looked up by the component's name alone, without a
                        // version.
                        String[] fileNames = fileList.getNonSharedFiles(
                                existingCD.getName(), installationFolder.getAbsolutePath());
                        InstallableComponent existingComponent = currentComponentContainer.getInstallableComponent(existingCD);
                        aggregator.add(newComponent);
                        // The replaced component is removed with its non-shared file count. Pure
                        // uninstalls elsewhere pass 0.
                        aggregator.remove(existingComponent, fileNames.length);
                    }
                } else {
                    aggregator.add(newComponent);
                }
            }
        }
    }

    private void aggregateComponentsDuringInstall(String architecture, File installationFolder,
            InstallableProduct[] productsToInstall,InstallableProduct[] productsToUninstall,
            ProductContainer currentProductContainer, ComponentContainer currentComponentContainer,
            ComponentAggregator aggregator)
    {
        aggregateComponentsDuringInstall(architecture, installationFolder, productsToInstall, productsToUninstall,
                currentProductContainer, currentComponentContainer, aggregator, theProductContainer);
    }

    private static void aggregateComponentsDuringUninstall(String architecture, InstallableProduct[] productsToUninstall,
            ProductContainer currentProductContainer, ComponentContainer currentComponentContainer, ComponentAggregator aggregator)
    {
        Set<String> uninstalledProducts = createProductNameSet(productsToUninstall);
        Set<ComponentData> componentsToUninstall = getComponentsOfProducts(
                uninstalledProducts, architecture, currentProductContainer);
        removeComponentsAlsoInProductsNotBeingUninstalled(architecture, uninstalledProducts, componentsToUninstall,
                currentProductContainer);
        for (ComponentData cd : getLatestVersionOfComponentsByName(componentsToUninstall).values()) {
            InstallableComponent component = currentComponentContainer.getInstallableComponent(cd);
            if (component == null) {
                continue;
            } else {
                // Pure uninstalls free the whole component, so no separate non-shared file count
                // is passed.
                aggregator.remove(component, 0);
            }
        }
    }

    private static Set<String> createProductNameSet(InstallableProduct[] productsToUninstall) {
        Set<String> productNames = new LinkedHashSet<>();
        for(InstallableProduct product : productsToUninstall) {
            // Products are keyed by name, version, release and release description, so duplicates
            // collapse into one entry.
            productNames.add(product.getProductData().getNameVersionReleaseAndReleaseDescription());
        }
        return productNames;
    }

    private static void removeComponentsAlsoInProductsNotBeingUninstalled(String arch,
            Collection<String> productsToUninstall,
            Collection<ComponentData> components,
            ProductContainer pc) {
        for(InstallableProduct ip : pc.getInstallableProducts()) {
            Product productData = ip.getProductData();
            // Components shared with a product that is not being uninstalled, or that has a different architecture, are kept.
            if (!productsToUninstall.contains(productData.getNameVersionReleaseAndReleaseDescription()) ||
                    !arch.equalsIgnoreCase(productData.getArchitecture())) {
                // A product whose name is being uninstalled but whose architecture differs is
                // treated as kept.
                removeSharedComponents(components, ip, arch);
            }
        }
    }

    private static Set<ComponentData> getComponentsOfProducts(Collection<String> productNames, String arch, ProductContainer pc) {
        Set<ComponentData> components = new LinkedHashSet<>();
        for(String productName : productNames) {
            // The set merges components that are equal across products, so a shared component is
            // listed once.
            InstallableProduct ip = pc.getInstallableProduct(productName, arch);
            components.addAll(Arrays.asList(ip.getRequiredComponents(arch)));
        }
        return components;

    }

    private static void removeSharedComponents(Collection<ComponentData> collectionToRemoveFrom, InstallableProduct iProduct, String arch) {
        Collection<ComponentData> componentsToRemove = new ArrayList<>();
        for (ComponentData cd : collectionToRemoveFrom) {
            // A match needs both the other product's architecture among this component's platforms
            // and an equal name.
            if (cd.hasPlatform(iProduct.getProductData().getArchitecture()) &&
                    otherProductContainsComponent(iProduct, cd, arch)) {
                componentsToRemove.add(cd);
            }
        }
        // Matches are collected first and removed afterwards, because removing during the for-each
        // over the same collection would throw ConcurrentModificationException.
        collectionToRemoveFrom.removeAll(componentsToRemove);
    }

    private static boolean otherProductContainsComponent(InstallableProduct iProduct, ComponentData cd, String arch) {
        for (ComponentData otherCd : iProduct.getRequiredComponents(arch)) {
            // The name match ignores case, and versions are not compared.
            if (cd.getName().equalsIgnoreCase(otherCd.getName())) {
                return true;
            }
        }

        return false;
    }

    private static ComponentData[] getNonSharedComponents(String uninstalledProductName,
            String architecture,
            Collection<InstallableProduct> installedProductSet,
            ProductContainer pc) {
        Set<ComponentData> nonSharedComponents = new LinkedHashSet<>();

        InstallableProduct toRemove = pc.getInstallableProduct(uninstalledProductName, architecture);
        nonSharedComponents.addAll(Arrays.asList(toRemove.getRequiredComponents(architecture)));

        // The product being removed is skipped when its name and architecture both match, ignoring
        // case. Every other product in the set shields the components it requires.
        for (InstallableProduct installedProduct : installedProductSet) {
            if (installedProduct.getProductData().getNameVersionReleaseAndReleaseDescription().equalsIgnoreCase(uninstalledProductName) &&
                    installedProduct.getProductData().getArchitecture().equalsIgnoreCase(architecture)) {
                continue;
            }
            removeSharedComponents(nonSharedComponents, installedProduct, architecture);
        }

        return nonSharedComponents.toArray(new ComponentData[nonSharedComponents.size()]);

    }

}
