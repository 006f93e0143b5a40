/*
 * Plans and carries out product installs and uninstalls at the component level. installProducts
 * first picks the newest installed copy and the newest required copy of each component by name. It
 * then walks the products in order: it removes older installed copies, installs what is missing,
 * and records component, file and product entries in the installed-file list, which it writes once
 * at the end. uninstallProducts removes, product by product, the components that no other product
 * still installed requires. The unit and byte estimates reuse this selection through
 * getComponentsToAdd and getComponentsOfProducts, and every product is keyed by its "name version"
 * string.
 */
package com.mathworks.install;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.install.status.InstallStatusObserverAdapter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Installs the components of the selected products that the folder does not already hold in the
 * same or a newer version, records them in the installed-file list, and removes the non-shared
 * components of uninstalled products.
 */
final class ProductInstallerImpl implements ProductInstaller {
    /**
     * Maps a ComponentData to the InstallableComponent that can actually be installed; a null
     * result means the component is skipped everywhere in this class.
     */
    private final ComponentContainer productInstallerComponentContainer;
    /**
     * Source of the products being installed, looked up by their "name version" string.
     */
    private final ProductContainer theProductContainer;
    private final ComponentInstaller componentInstaller;
    /**
     * Installed-file list that records components, their files and products per installation root,
     * and answers the file counts used in the estimates.
     */
    private final InstalledProductData fileList;
    /**
     * Appended after every other observer in each observer array built here.
     */
    private final InstallStatusObserver installStatusObserver;
    /**
     * Units charged per file that is removed, used by the install and uninstall estimates.
     */
    private final long statusFactor;

    /**
     * The two named bindings pick the observer and the factor; a null factor would throw on
     * unboxing in the assignment below.
     */
    @Inject
    ProductInstallerImpl(
            ProductContainer atheProductContainer,
            ComponentContainer aProductInstallerComponentContainer,
            ComponentInstaller aComponentInstaller,
            InstalledProductData aFileList,
            @Named("loggingStatusObserver") InstallStatusObserver installStatusObserver,
            @Named("uninstallStatusFactor") Long uninstallStatusFactor
            ) {
        theProductContainer = atheProductContainer;
        productInstallerComponentContainer = aProductInstallerComponentContainer;
        componentInstaller = aComponentInstaller;
        fileList = aFileList;
        this.installStatusObserver = installStatusObserver;
        statusFactor = uninstallStatusFactor;
    }

    public void installProducts(
                    String arch,
                    File destinationFolder,
                    InstallOption[] installOptions,
                    InstallableProduct[] products,
                    final InstallFlowControlHandler flowControlHandler,
                    ComponentContainer containerOfAlreadyInstalledComponents,
                    InstallStatusObserver... observers)
                    throws IOException, InterruptedException {
        // A fresh recorder per call, so file sets from an earlier install never reach this call's
        // file list.
        FileRecorder recorder = new FileRecorder(destinationFolder);
        // The resulting order is the caller's observers, then the recorder, then the injected
        // observer, so the recorder sees every event before the injected observer does.
        InstallStatusObserver[] allObservers = combineObservers(installStatusObserver, combineObservers(recorder, observers));

        // Collect installed components.
        Map<String, InstallableComponent> installedComponents = getLatestVersionOfInstalledComponentsByName(containerOfAlreadyInstalledComponents);

        // Collect all components to be installed.
        Map<String, ComponentData> latestComponentsToBeInstalled = getLatestVersionOfComponentsByName(getComponentsOfProducts(createProductNameSet(products), arch, theProductContainer));

        // Absolute path string used as the root key for every entry written to the file list.
        String root = destinationFolder.getAbsolutePath();
        for (InstallableProduct ip : products) {
            // Observers hear the product's "name version" before any of its components are
            // touched; the returned product data is not needed here.
            updateObserversAndGetProductData(ip, allObservers);
            // Older installed copies are uninstalled inside this call, before installComponents
            // runs for the product.
            InstallableComponent[] componentsToInstall = getComponentsToInstallForProduct(
                    destinationFolder, flowControlHandler, allObservers,
                    installedComponents, latestComponentsToBeInstalled, ip, arch);
            componentInstaller.installComponents(destinationFolder, componentsToInstall, flowControlHandler, allObservers);
            for (InstallableComponent ic : componentsToInstall) {
                ComponentData cd = ic.getComponentData();
                // Files are looked up by the component's file name, which is the entry name the
                // recorder saw; an entry dropped by reset yields an empty set.
                fileList.installComponentFileData(cd.getName(), root);
                fileList.installFileListData(recorder.getFiles(cd.getFileName()), cd.getName(), root);
                // A component shared with a later product is installed once.
                installedComponents.put(cd.getName(), ic);
            }
            // Product entry is written only after all its components, so a failure partway leaves
            // the product unrecorded.
            fileList.installProductFileData(getProductNameAndVersion(ip.getProductData()), root);
        }
        // Written once after all products; an exception in the loop leaves the contents data
        // unwritten.
        fileList.writeContentsData(destinationFolder);
    }

    /**
     * Collects the files written for each component entry, as paths relative to the installation
     * folder. Files of entries extracted again after a reset are counted once.
     */
    private static final class FileRecorder extends InstallStatusObserverAdapter {
        /**
         * Absolute root, so relativize works even when the folder was given as a relative path.
         */
        private final Path root;
        private final Map<String, Set<String>> filesByEntry = new LinkedHashMap<>();
        /**
         * Entries started since the last confirm; these are the ones a reset discards.
         */
        private final Collection<String> unconfirmedEntries = new ArrayList<>();
        /**
         * Starts as a set outside the map, so files reported before any addComponent are collected
         * but never returned.
         */
        private Set<String> currentFiles = new LinkedHashSet<>();

        FileRecorder(File destinationFolder) {
            root = destinationFolder.getAbsoluteFile().toPath();
        }

        @Override
        public void addComponent(String entryName) {
            // A new set per entry, so when an entry name repeats, the map holds only the files of
            // the last extraction.
            currentFiles = new LinkedHashSet<>();
            filesByEntry.put(entryName, currentFiles);
            unconfirmedEntries.add(entryName);
        }

        @Override
        public void addFile(File file) {
            // Stores the path relative to the root, e.g. root /opt/app and file /opt/app/bin/x
            // give "bin/x"; the set drops a file reported twice.
            currentFiles.add(root.relativize(file.getAbsoluteFile().toPath()).toString());
        }

        @Override
        public void confirm() {
            unconfirmedEntries.clear();
        }

        @Override
        public void reset() {
            // Drops every entry since the last confirm. currentFiles still points at the dropped
            // set, so files reported before the next addComponent are lost.
            filesByEntry.keySet().removeAll(unconfirmedEntries);
            unconfirmedEntries.clear();
        }

        Set<String> getFiles(String entryName) {
            Set<String> files = filesByEntry.get(entryName);
            // Returns the recorder's own set rather than a copy, and a new empty set for an
            // unknown entry, so callers never get null.
            return files == null ? new LinkedHashSet<String>() : files;
        }
    }

    /**
     * For each component the product requires, selects the newest version among all products being
     * installed, not the product's own version. It skips components with no installable form and
     * components already picked for this product. A component that is not installed is added. One
     * installed in an older version is uninstalled right away and then added. One installed in the
     * same or a newer version is skipped. For example, installed v1 with newest v2 removes v1 and
     * returns v2, while installed v2 returns nothing.
     */
    private InstallableComponent[] getComponentsToInstallForProduct(
            final File destinationFolder,
            final InstallFlowControlHandler flowControlHandler,
            final InstallStatusObserver[] allObservers,
            final Map<String,InstallableComponent> installedComponents,
            final Map<String,ComponentData> latestComponentsToBeInstalled,
            InstallableProduct ip, String arch) throws InterruptedException, IOException {
        Collection<InstallableComponent> componentsToInstall = new ArrayList<>();
        for (ComponentData requiredCD : ip.getRequiredComponents(arch)) {
            String newComponentName = requiredCD.getName();
            InstallableComponent newComponent = productInstallerComponentContainer.getInstallableComponent(latestComponentsToBeInstalled.get(newComponentName));
            if (newComponent != null && !componentsToInstall.contains(newComponent)) {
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
        // Order follows the product's required-component order, which the ArrayList keeps.
        return componentsToInstall.toArray(new InstallableComponent[componentsToInstall.size()]);
    }

    /**
     * Keeps one ComponentData per name. A later entry replaces the stored one only if the stored
     * one is strictly older, so for the order v2, v1, v3 the result is v3. Among equal versions
     * the first seen wins. The map keeps each name at the position where it was first seen.
     */
    private static Map<String,ComponentData> getLatestVersionOfComponentsByName(Collection<ComponentData> componentsMayHaveDuplicateNames) {
        Map<String, ComponentData> componentsByName = new LinkedHashMap<>();
        for (ComponentData cd : componentsMayHaveDuplicateNames) {
            String name = cd.getName();
            if (!componentsByName.containsKey(name) || componentsByName.get(name).isOlderThan(cd)) {
                componentsByName.put(name, cd);
            }
        }
        return componentsByName;
    }

    /**
     * Same newest-per-name selection as above, applied to the installed components; the stored
     * value is the InstallableComponent so it can be uninstalled later.
     */
    private static Map<String, InstallableComponent> getLatestVersionOfInstalledComponentsByName(ComponentContainer installedComponents) {
        Map<String, InstallableComponent> componentsByName = new LinkedHashMap<>();
        for (InstallableComponent ic : installedComponents.getInstalledComponents()) {
            ComponentData cd = ic.getComponentData();
            String name = cd.getName();
            if (!componentsByName.containsKey(name) || componentsByName.get(name).getComponentData().isOlderThan(cd)) {
                componentsByName.put(ic.getComponentData().getName(), ic);
            }
        }
        return componentsByName;
    }

    /**
     * Bytes of the components to be written, plus statusFactor units for each file of an older
     * installed copy that is removed first.
     */
    public long getInstallUnits(String arch, File destinationFolder, InstallableProduct[] products,
            InstallableProduct[] productsToUninstall, InstallOption[] options, InstallOption[] uninstallOptions,
            ProductContainer productsAlreadyInstalled, ComponentContainer componentsAlreadyInstalled) {
        // Example: a 1000-byte component that replaces an older copy with 5 non-shared files, at a
        // factor of 10, adds 1000 + 10 * 5 = 1050.
        long units = 0;
        for (Map.Entry<InstallableComponent, InstallableComponent> entry : getComponentsToAdd(arch, products, productsToUninstall,
                productsAlreadyInstalled, componentsAlreadyInstalled).entrySet()) {
            units += entry.getKey().getUncompressedBytes();
            if (entry.getValue() != null) {
                units += statusFactor * fileList.getNonSharedFiles(entry.getValue().getComponentData().getName(),
                        destinationFolder.getAbsolutePath()).length;
            }
        }
        return units;
    }

    /**
     * Net disk growth: new bytes minus the bytes of each older copy replaced, e.g. 800 new over
     * 1000 old gives -200, so the result can be negative.
     */
    public long getBytesRequired(String arch, File destinationFolder, InstallableProduct[] products,
            InstallableProduct[] productsToUninstall,
            ProductContainer productsAlreadyInstalled, ComponentContainer componentsAlreadyInstalled) {
        long bytes = 0;
        for (Map.Entry<InstallableComponent, InstallableComponent> entry : getComponentsToAdd(arch, products, productsToUninstall,
                productsAlreadyInstalled, componentsAlreadyInstalled).entrySet()) {
            bytes += entry.getKey().getUncompressedBytes();
            if (entry.getValue() != null) {
                bytes -= entry.getValue().getUncompressedBytes();
            }
        }
        return bytes;
    }

    /**
     * The components an install adds, each mapped to the older installed copy it replaces (or to
     * null). Components about to be uninstalled count as not installed.
     */
    private Map<InstallableComponent, InstallableComponent> getComponentsToAdd(String architecture,
            InstallableProduct[] productsToInstall, InstallableProduct[] productsToUninstall,
            ProductContainer currentProductContainer, ComponentContainer currentComponentContainer)
    {
        // Built from the installed product container, because the products being removed are
        // looked up among what is installed.
        Collection<ComponentData> componentsAboutToBeUninstalled = getComponentsOfProducts(
                createProductNameSet(productsToUninstall), architecture, currentProductContainer);
        // Strips from that set the components that some product being kept also requires, so
        // shared components still count as installed.
        removeComponentsAlsoInProductsNotBeingUninstalled(architecture, createProductNameSet(productsToUninstall),
                componentsAboutToBeUninstalled, currentProductContainer);
        Map<String, InstallableComponent> installedComponents = new LinkedHashMap<>();
        for (InstallableComponent ic : getLatestVersionOfInstalledComponentsByName(currentComponentContainer).values()) {
            // Matched by ComponentData equality, not by name, so an installed copy of a different
            // version is kept as installed.
            if (!componentsAboutToBeUninstalled.contains(ic.getComponentData())) {
                installedComponents.put(ic.getComponentData().getName(), ic);
            }
        }
        Map<InstallableComponent, InstallableComponent> componentsToAdd = new LinkedHashMap<>();
        for (ComponentData newCD : getLatestVersionOfComponentsByName(
                getComponentsOfProducts(createProductNameSet(productsToInstall), architecture, theProductContainer)).values()) {
            InstallableComponent newComponent = productInstallerComponentContainer.getInstallableComponent(newCD);
            if (newComponent != null) {
                InstallableComponent existing = installedComponents.get(newCD.getName());
                // Only an older installed copy is replaced. An equal or newer one adds nothing.
                if (existing == null || existing.getComponentData().isOlderThan(newCD)) {
                    // Key is the new component, value is the installed copy it replaces, or null
                    // when nothing is installed under that name.
                    componentsToAdd.put(newComponent, existing);
                }
            }
        }
        return componentsToAdd;
    }

    /**
     * Duplicate products collapse into one "name version" key, keeping first-seen order.
     */
    private static Set<String> createProductNameSet(InstallableProduct[] products) {
        Set<String> productNames = new LinkedHashSet<>();
        for(InstallableProduct product : products) {
            productNames.add(getProductNameAndVersion(product.getProductData()));
        }
        return productNames;
    }

    /**
     * Mutates components in place. A product counts as kept when it is not in the uninstall list,
     * or when its architecture differs from arch even if its name is listed.
     */
    private static void removeComponentsAlsoInProductsNotBeingUninstalled(String arch,
            Collection<String> productsToUninstall,
            Collection<ComponentData> components,
            ProductContainer pc) {
        for(InstallableProduct ip : pc.getInstallableProducts()) {
            Product productData = ip.getProductData();
            // Components shared with a product that is not being uninstalled, or that has a different architecture, are kept.
            if (!productsToUninstall.contains(getProductNameAndVersion(productData)) ||
                    !arch.equalsIgnoreCase(productData.getArchitecture())) {
                removeSharedComponents(components, ip, arch);
            }
        }
    }

    /**
     * Names not found in the container are skipped. The set removes duplicates by ComponentData
     * equality, so two versions of one name both remain.
     */
    private static Set<ComponentData> getComponentsOfProducts(Collection<String> productNames, String arch, ProductContainer pc) {
        Set<ComponentData> components = new LinkedHashSet<>();
        for(String productName : productNames) {
            InstallableProduct ip = pc.getInstallableProductByNameAndVersion(productName);
            if (ip != null) {
                components.addAll(Arrays.asList(ip.getRequiredComponents(arch)));
            }
        }
        return components;
    }

    /**
     * Collects first and removes afterwards, so the collection is not changed while it is
     * iterated. A component is removed only if it supports the product's architecture and the
     * product requires a component of the same name.
     */
    private static void removeSharedComponents(Collection<ComponentData> collectionToRemoveFrom, InstallableProduct iProduct, String arch) {
        Collection<ComponentData> componentsToRemove = new ArrayList<>();
        for (ComponentData cd : collectionToRemoveFrom) {
            if (cd.hasPlatform(iProduct.getProductData().getArchitecture()) &&
                    otherProductContainsComponent(iProduct, cd, arch)) {
                componentsToRemove.add(cd);
            }
        }
        collectionToRemoveFrom.removeAll(componentsToRemove);
    }

    /**
     * Compares names only, ignoring case and version, against the product's components for arch.
     */
    private static boolean otherProductContainsComponent(InstallableProduct iProduct, ComponentData cd, String arch) {
        for (ComponentData otherCd : iProduct.getRequiredComponents(arch)) {
            if (cd.getName().equalsIgnoreCase(otherCd.getName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Starts from every component the product requires. It then strips those that any other
     * installed product also requires. A product entry is skipped only when both its "name
     * version" and its architecture match the one being removed.
     */
    private static ComponentData[] getNonSharedComponents(String uninstalledProductName,
            String architecture,
            Collection<InstallableProduct> installedProductSet,
            ProductContainer pc) {
        Set<ComponentData> nonSharedComponents = new LinkedHashSet<>();

        // Looked up in the given container by "name version".
        InstallableProduct toRemove = pc.getInstallableProductByNameAndVersion(uninstalledProductName);
        nonSharedComponents.addAll(Arrays.asList(toRemove.getRequiredComponents(architecture)));

        for (InstallableProduct installedProduct : installedProductSet) {
            if (getProductNameAndVersion(installedProduct.getProductData()).equalsIgnoreCase(uninstalledProductName) &&
                    installedProduct.getProductData().getArchitecture().equalsIgnoreCase(architecture)) {
                continue;
            }
            removeSharedComponents(nonSharedComponents, installedProduct, architecture);
        }

        return nonSharedComponents.toArray(new ComponentData[nonSharedComponents.size()]);
    }

    private static InstallStatusObserver[] combineObservers(InstallStatusObserver observer, InstallStatusObserver...observers) {
        // The caller's observers keep their order, and the given observer is appended last.
        Collection<InstallStatusObserver> allObservers = new ArrayList<>(Arrays.asList(observers));
        allObservers.add(observer);
        return allObservers.toArray(new InstallStatusObserver[allObservers.size()]);
    }

    private static Product updateObserversAndGetProductData(InstallableProduct ip, InstallStatusObserver... observers) {
        Product productData = ip.getProductData();
        for (InstallStatusObserver observer : observers) {
            observer.addProduct(getProductNameAndVersion(productData));
        }
        return productData;
    }

    /**
     * The product data is returned so the caller can rebuild the "name version" key.
     */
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
        // The char is joined as a space, e.g. name "Foo" and version "2.1" give "Foo 2.1".
        return productData.getName() + ' ' + productData.getVersion();
    }

    public void uninstallProducts(String arch,
            File installDir,
            InstallOption[] installOptions,
            InstallableProduct[] productsToUninstall,
            InstallFlowControlHandler flowControlHandler,
            ProductContainer installedProductContainer,
            ComponentContainer installedComponentContainer,
            InstallStatusObserver... observers)
    throws IOException, InterruptedException{

        // No file recorder here, since an uninstall writes no new file entries.
        InstallStatusObserver[] allObservers = combineObservers(installStatusObserver, observers);

        // Installed component's map. Key is the component name and the value is the component object.
        Map<String, InstallableComponent> installedComponentMap = getLatestVersionOfInstalledComponentsByName(installedComponentContainer);

        // Working set of products still installed. It shrinks after each product, so later
        // products in this call no longer protect components of ones already removed.
        Set<InstallableProduct> installableProdSet = new LinkedHashSet<>();
        installableProdSet.addAll(Arrays.asList(installedProductContainer.getInstallableProducts()));

        for(InstallableProduct product : productsToUninstall) {

            Product productData = updateObserversAndRemoveProductData(product, allObservers);
            String productName = getProductNameAndVersion(productData);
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
                    // Removing from the map means a component shared by two products being
                    // uninstalled is uninstalled only once in this call.
                    InstallableComponent ic = installedComponentMap.remove(nameOfComponent);
                    componentsToUninstall.add(ic);
                }
            }
            // Files are removed from disk before the component container is updated.
            componentInstaller.uninstallComponents(installDir,
                    componentsToUninstall.toArray(new InstallableComponent[componentsToUninstall.size()]),
                    flowControlHandler,
                    allObservers);
            installedComponentContainer.uninstallComponents(componentsToUninstall.toArray(
                    new InstallableComponent[componentsToUninstall.size()]));

            // Remove from product container.
            InstallableProduct uninstalledProduct = installedProductContainer.getInstallableProductByNameAndVersion(productName);

            // A product missing from the container leaves the working set unchanged.
            if (uninstalledProduct != null){
                installableProdSet.remove(uninstalledProduct);
            }
            // Clears the product's entries from the file list for this installation root.
            fileList.removeProduct(productName, installDir.getAbsolutePath());
        }
    }

    /**
     * Example: with a factor of 10 and 30 files across the non-shared components, the result is
     * 300.
     */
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
        // Names remove duplicates across versions, so each component name is counted once in the
        // file total.
        Set<String> componentNames = new LinkedHashSet<>();
        for (ComponentData cd : components) {
            componentNames.add(cd.getName());
        }
        return statusFactor * fileList.getTotalFileCount(componentNames.toArray(
                new String[componentNames.size()]), installDir.getAbsolutePath());
    }
}
