/*
 * Installs and uninstalls a selection of products into a folder, and estimates the size and
 * progress of that work. It keeps the products on offer, which are only those whose release family
 * equals RELEASE, along with each one's selection state and the install options currently chosen.
 * For each folder it also caches what is already installed, read once from the folder's file list.
 * The selected products are compared with that installed state to decide what is uninstalled
 * before installing, or whether the folder may be used at all. The actual work and every estimate
 * are handed to each ProductInstaller in array order.
 */
package com.mathworks.install;

import com.google.inject.Inject;
import com.mathworks.install.resources.InstallResourceKeys;
import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.util.VersionUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

final class InstallerImpl implements Installer {
    static private final String WIN64 = "win64";
    static private final String WIN32 = "win32";

    /**
     * Keys are AvailableProductImpl wrappers, which do not override equals or hashCode, so a
     * lookup only succeeds with the exact objects handed out by getAvailableProducts or
     * getSelectedAvailableProducts. Adding the same Product twice yields two separate entries.
     */
    private final Map<AvailableProduct, InstallableProduct> availableProductMap = new LinkedHashMap<AvailableProduct, InstallableProduct>();

    // cached product containers, keyed by installation folder
    private final Map<File, ProductContainer> productContainerMap = new HashMap<File, ProductContainer>();
    /**
     * populateContainers fills this map together with productContainerMap, so a folder present in
     * one is present in the other. Nothing in this class removes entries, so later calls for a
     * folder reuse the first read, even after a new file list has been written.
     */
    private final Map<File, ComponentContainer> componentContainerMap = new HashMap<File, ComponentContainer>();

    private final AppLogger appLogger;
    private final InstalledProductData fileList;
    private final InstalledProductDataFactory fileListFactory;
    private final ProductContainer theProductContainer;
    private final String arch;
    private final ProductInstaller[] productInstallers;
    private final InstallOptionProvider installOptionProvider;
    private final IO io;

    /**
     * These options are passed to every installer, for install and for uninstall alike. They start
     * as the defaults for the initial selection and are replaced as a whole by setInstallOptions
     * or setUninstallOptions.
     */
    private InstallOption[] installOptions;

    @Inject
    InstallerImpl(final String arch,
                  final InstallableProduct[] products, InstallOptionProvider installOptionProvider, InstalledProductData fileList, InstalledProductDataFactory fileListFactory, ProductContainer theProductContainer, IO io, AppLogger appLogger, ProductInstaller... installers) {
        this.arch = arch;
        this.fileListFactory = fileListFactory;
        this.theProductContainer = theProductContainer;
        this.io = io;
        this.appLogger = appLogger;
        // addProduct reads theProductContainer and appLogger, which is why those two fields are
        // assigned before this loop runs.
        InstallableProduct[] clonedProds = products.clone();
        for (InstallableProduct product : clonedProds) {
            addProduct(product.getProductData());
        }
        this.installOptionProvider = installOptionProvider;
        this.fileList = fileList;
        this.productInstallers = installers.clone();
        // This must run last, because it reads availableProductMap and installOptionProvider, and
        // both are filled only above.
        this.installOptions = getInstallOptionsForCurrentProductSelection();
    }

    /**
     * The family check ignores case. Each call creates a new wrapper, and that wrapper starts
     * deselected if the product number is 0.
     */
    public void addProduct(Product product) {
        // Only products of the RELEASE family are made available; others are logged
        InstallableProduct installableProduct = theProductContainer.getInstallableProduct(product);
        if (installableProduct.getReleaseFamily().equalsIgnoreCase(InstutilResourceKeys.RELEASE.getString())) {
        availableProductMap.put(new AvailableProductImpl(product),
            theProductContainer.getInstallableProduct(product));
        } else {
            appLogger.logMsg("Found unsupported release " + installableProduct.getReleaseFamily()
                                 + " for product: " + installableProduct.getProductData().getNameAndVersion());
        }
    }

    /**
     * The uninstall list is worked out from the current selection and the cached installed state
     * before anything changes. Each installer then receives the full selection, together with the
     * component container that was cached for the folder. If an installer throws, finished is
     * never sent to the observers.
     */
    public void install(File installFolder, InstallFlowControlHandler handler, InstallStatusObserver... observers) throws IOException, InterruptedException {
        uninstallProducts(installFolder, handler, getProductsToBeUninstalled(installFolder), observers);
        InstallableProduct[] installProducts = getSelectedInstallableProducts();
        for (ProductInstaller productInstaller : productInstallers) {
            productInstaller.installProducts(arch, installFolder, installOptions, installProducts, handler, getComponentContainer(installFolder), observers);
        }
        for (InstallStatusObserver observer : observers) {
            observer.finished();
        }
    }

    /**
     * This method uninstalls installed product files and updates the file
     * list. Both the installer and uninstaller call this method.
     */
    private void uninstallProducts(File installFolder, InstallFlowControlHandler handler, InstallableProduct[] uninstallList, InstallStatusObserver... observers) throws IOException, InterruptedException {
        // With an empty list, no installer is called and the file list is not rewritten.
        if (uninstallList.length > 0) {
            for (ProductInstaller productInstaller : productInstallers) {
                productInstaller.uninstallProducts(arch, installFolder, installOptions, uninstallList, handler, getInstalledProductContainer(installFolder), getComponentContainer(installFolder), observers);
            }
            // The file list is written once, after every installer has finished its uninstall.
            fileList.writeContentsData(installFolder);
        }
    }

    public void uninstall(File installFolder, InstallFlowControlHandler handler, InstallStatusObserver... observers) throws IOException, InterruptedException {
        // Arrays.asList is backed by the freshly built array, so reverse works in place. The
        // selection is sorted by ProductComparator, so a product ranked earlier there is undone
        // later here.
        List<InstallableProduct> reversedList = Arrays.asList(getSelectedInstallableProducts());
        Collections.reverse(reversedList);
        InstallableProduct[] uninstallList = reversedList.toArray(new InstallableProduct[reversedList.size()]);
        uninstallProducts(installFolder, handler, uninstallList, observers);
        for (InstallStatusObserver observer : observers) {
            observer.finished();
        }
    }

    public Product[] getDependencies() {
        // The HashSet merges duplicates according to Product equality, and the result comes back
        // in no fixed order. Products that are already selected or installed are not filtered out.
        Collection<Product> dependencies = new HashSet<Product>();
        InstallableProduct[] selectedProds = getSelectedInstallableProducts();
        for (InstallableProduct prod : selectedProds) {
            dependencies.addAll(Arrays.asList(prod.getRequiredProducts()));
        }
        return dependencies.toArray(new Product[dependencies.size()]);
    }

    public Product[] getDependencySatisfiers(File installFolder) {
        Collection<Product> dependencySatisfiers = new HashSet<Product>();
        // Installed products are counted only for this object's architecture. Equal products
        // coming from both sources collapse into one entry.
        dependencySatisfiers.addAll(Arrays.asList(getProducts(getInstalledProducts(installFolder))));
        dependencySatisfiers.addAll(Arrays.asList(getProducts(getSelectedInstallableProducts())));
        return dependencySatisfiers.toArray(new Product[dependencySatisfiers.size()]);
    }

    public Product[] getProductsThatDependOnProductsToBeUninstalled(File installFolder) {
        Collection<Product> productsThatNeedUninstalledProducts = new HashSet<Product>();
        InstallableProduct[] installedProducts = getInstalledProducts(installFolder);
        // Keyed by each installed product's Product, so that a required Product can be turned back
        // into an installed entry.
        Map<Product, InstallableProduct> installableProductMap = getProductToInstallableProductMap(installedProducts);
        List<InstallableProduct> uninstallProducts = Arrays.asList(getProductsToBeUninstalled(installFolder));
        for (InstallableProduct product : installedProducts) {
            if (!uninstallProducts.contains(product)) {
                for (Product requiredProduct : product.getRequiredProducts()) {
                    // A required product that is not installed maps to null, and null is never in
                    // the uninstall list, so it is not counted. A dependent product is stored only
                    // once even if several of its requirements are being removed.
                    if (uninstallProducts.contains(installableProductMap.get(requiredProduct))) {
                        productsThatNeedUninstalledProducts.add(product.getProductData());
                    }
                }
            }
        }
        Product[] prods = productsThatNeedUninstalledProducts.toArray(new Product[productsThatNeedUninstalledProducts.size()]);
        Arrays.sort(prods, new ProductComparator());
        return prods;
    }

    /**
     * The total is the sum of each installer's estimate, all given the same selection, uninstall
     * list and cached containers.
     */
    public long getBytesRequired(File installFolder) {
        long bytesRequired = 0;
        InstallableProduct[] selectedProducts = getSelectedInstallableProducts();
        InstallableProduct[] uninstallProducts = getProductsToBeUninstalled(installFolder);
        for (ProductInstaller productInstaller : productInstallers) {
            bytesRequired += productInstaller.getBytesRequired(arch, installFolder, selectedProducts, uninstallProducts, getInstalledProductContainer(installFolder), getComponentContainer(installFolder));
        }
        return bytesRequired;
    }

    /**
     * The update step downloads the release's archives into the archives folder of the
     * installation folder: their size, which the final panel offers to delete.
     */
    public long getDownloadSize(File installFolder) {
        final File archives = new File(installFolder, "archives");
        // Returns 0 when the folder is missing or is a plain file. Otherwise it is the total size
        // of everything below the folder.
        return archives.isDirectory() ? FileUtils.sizeOfDirectory(archives) : 0;
    }

    public long getUninstallTotalUnits(File installFolder) {
        long units = 0;
        InstallableProduct[] uninstallProducts = getProductsToBeUninstalled(installFolder);
        for (ProductInstaller productInstaller : productInstallers) {
            // The cached install options are used here as the uninstall options.
            units += productInstaller.getUninstallUnits(arch, installFolder, uninstallProducts, installOptions, getInstalledProductContainer(installFolder), getComponentContainer(installFolder));
        }
        return units;
    }

    public long getInstallTotalUnits(File installFolder) {
        long units = 0;
        InstallableProduct[] selectedProducts = getSelectedInstallableProducts();
        InstallableProduct[] uninstallProducts = getProductsToBeUninstalled(installFolder);
        for (ProductInstaller productInstaller : productInstallers) {
            // For the uninstall part of each estimate, the options passed are the default install
            // options for the products being removed, not the cached installOptions.
            units += productInstaller.getInstallUnits(arch, installFolder, selectedProducts, uninstallProducts, installOptions, getInstallOptions(getProducts(uninstallProducts)), getInstalledProductContainer(installFolder), getComponentContainer(installFolder));
        }
        // We return the sum of install and uninstall units
        return units + getUninstallTotalUnits(installFolder);
    }

    public InstallOption getDefaultPreferencesOption() {
        return installOptionProvider.getDefaultPreferencesOption();
    }

    /**
     * Despite the comment, the provider is asked for the uninstall options of the currently
     * selected products. For example, if nothing controlling is selected, the given option is
     * dropped even when it is selected. The result replaces installOptions entirely.
     */
    public void setUninstallOptions(InstallOption option) {
        // The uninstall options are all those options that match
        // the products that are being uninstalled plus any options
        // selected across controlling product boundaries.
        Product[] controllingProductsToBeInstalled;
        Collection<Product> controllingProductsToBeInstalledList = new ArrayList<Product>();
        Collection<InstallOption> uninstallOptions = new ArrayList<InstallOption>();
        controllingProductsToBeInstalledList.addAll(Arrays.asList(getProducts(getSelectedInstallableProducts())));
        controllingProductsToBeInstalled = controllingProductsToBeInstalledList.toArray(new Product[controllingProductsToBeInstalledList.size()]);
        uninstallOptions.addAll(Arrays.asList(installOptionProvider.getUninstallOptions(controllingProductsToBeInstalled)));

        if (isAnyControllingProductSelected()
            && option.isSelected()) {
            uninstallOptions.add(option);
        }
        installOptions = uninstallOptions.toArray(new InstallOption[uninstallOptions.size()]);
    }

    public AvailableProduct[] getAvailableProducts() {
        // Each call builds and sorts a new array, so callers may reorder it freely.
        AvailableProduct[] products = availableProductMap.keySet().toArray(new AvailableProduct[availableProductMap.size()]);
        Arrays.sort(products, new ProductComparator());
        return products;
    }

    /**
     * A miss fills both caches at once, so a later getComponentContainer call for the same folder
     * is a hit.
     */
    private synchronized ProductContainer getInstalledProductContainer(File installFolder) {
        if (productContainerMap.containsKey(installFolder)) {
            return productContainerMap.get(installFolder);
        }

        populateContainers(installFolder);
        return productContainerMap.get(installFolder);
    }

    private synchronized ComponentContainer getComponentContainer(File installFolder) {
        if (componentContainerMap.containsKey(installFolder)) {
            return componentContainerMap.get(installFolder);
        }

        populateContainers(installFolder);
        return componentContainerMap.get(installFolder);
    }

    /**
     * Both containers are filled by the factory as it reads the folder's file list.
     */
    private synchronized void populateContainers(File installFolder) {
        ComponentContainerImpl componentContainer = new ComponentContainerImpl(new ComponentSourceContainerImpl());
        ProductContainerImpl productContainer = new ProductContainerImpl();
        try {
            fileListFactory.createInstalledProductData(installFolder, productContainer, componentContainer);
        } catch (Exception e) {
            // If we encounter problems reading the file list, act as
            // if it didn't exist.
            componentContainer = new ComponentContainerImpl(new ComponentSourceContainerImpl());
            productContainer = new ProductContainerImpl();
        }
        componentContainerMap.put(installFolder, componentContainer);
        productContainerMap.put(installFolder, productContainer);
    }

    /**
     * There are three outcomes. With an appdata folder, the file list is validated and
     * architecture clashes are checked. With no appdata but a bin/<arch> folder, this always
     * throws. With neither, the folder is accepted.
     */
    public void checkIfOverwritePossible(File installFolder) throws InvalidInstallationFolderException {
        File binArch = new File(new File(installFolder, "bin"), arch);

        if (appdataExists(installFolder)) {
            validateFileList(installFolder);
            // The cross-architecture checks run only when nothing is installed for this
            // architecture.
            if (fileListEmptyForThisArchitecture(installFolder)) {
                checkWin32OnWin64(installFolder);
                checkWin64OnWin32(installFolder);
            }
        } else if (io.isDirectory(binArch)) {
            checkInstallingToSameFolderAsInstaller(binArch);
            // Reached only when no installer library was found, so the folder holds binaries but
            // has no file list.
            throw new InvalidInstallationFolderException(InstallResourceKeys.ERROR_NO_FILE_LIST.getString());
        }
    }

    private void validateFileList(File instalFolder) throws InvalidInstallationFolderException {
        fileListFactory.createInstalledProductDataVersion().validate(instalFolder);
    }

    private boolean appdataExists(File installFolder) {
        return io.isDirectory(new File(installFolder, "appdata"));
    }

    private void checkInstallingToSameFolderAsInstaller(File binArch) throws InvalidInstallationFolderException {
        // System.mapLibraryName gives the platform's file name, for example mwinstall.dll on
        // Windows or libmwinstall.so on Linux.
        if (io.isFile(new File(binArch, System.mapLibraryName("mwinstall")))) {
            throw new InvalidInstallationFolderException(InstallResourceKeys.ERROR_INSTALLER_IN_FOLDER.getString());
        }
    }

    private void checkWin64OnWin32(File installFolder) throws InvalidInstallationFolderException {
        // Refuses a win64 install into a folder whose file list already holds win32 products.
        if (arch.equalsIgnoreCase(WIN64)) {
            if (getInstalledProducts(installFolder, WIN32).length > 0) {
                throw new InvalidInstallationFolderException(InstallResourceKeys.ERROR_WIN64_ON_WIN32.getString());
            }
        }
    }

    private void checkWin32OnWin64(File installFolder) throws InvalidInstallationFolderException {
        // The mirror check: refuses a win32 install into a folder that already holds win64
        // products.
        if (arch.equalsIgnoreCase(WIN32)) {
            if (getInstalledProducts(installFolder, WIN64).length > 0) {
                throw new InvalidInstallationFolderException(InstallResourceKeys.ERROR_WIN32_ON_WIN64.getString());
            }
        }
    }

    private boolean fileListEmptyForThisArchitecture(File installFolder) {
        // Only products for this object's architecture are counted, so a folder holding just
        // other-architecture products counts as empty.
        return getInstalledProducts(installFolder).length == 0;
    }

    /**
     * This method provides the exact list of products that are selected that
     * are already installed in the given installation folder.
     */
    public AvailableProduct[] getSelectedProductsAlreadyInstalled(File installFolder) {
        Collection<AvailableProduct> conflictProducts = new ArrayList<AvailableProduct>();
        // The selection is re-read for each installed product. An available product that matches
        // several installed entries appears once for each match.
        for (InstallableProduct installedProduct : getInstalledProducts(installFolder)) {
            for (AvailableProduct availableProduct : getSelectedAvailableProducts()) {
                if (productMatchesInstalledProduct(installedProduct, availableProduct)) {
                    conflictProducts.add(availableProduct);
                }
            }
        }
        return conflictProducts.toArray(new AvailableProduct[conflictProducts.size()]);
    }

    private InstallableProduct[] getProductsToBeUninstalled(File installFolder) {
        // If there are any incompatible products being installed
        if (getIncompatibleProducts(installFolder).length > 0) {
            // all installed products should be uninstalled
            return getInstalledProducts(installFolder);
        }

        Collection<InstallableProduct> uninstallList = new ArrayList<InstallableProduct>();
        // The same matching as getSelectedProductsAlreadyInstalled, but this collects the
        // installed side. An installed product matching several selected ones is listed more than
        // once.
        for (InstallableProduct installedProduct : getInstalledProducts(installFolder)) {
            for (AvailableProduct availableProduct : getSelectedAvailableProducts()) {
                if (productMatchesInstalledProduct(installedProduct, availableProduct)) {
                    uninstallList.add(installedProduct);
                }

            }
        }
        return uninstallList.toArray(new InstallableProduct[uninstallList.size()]);
    }

    private static boolean productMatchesInstalledProduct(InstallableProduct installedProduct, AvailableProduct availableProduct) {
        final Product instProd = installedProduct.getProductData();
        // A match needs the same product number, plus either a different version or the same
        // architecture, ignoring case. For example, the same number and version on win32 versus
        // win64 does not match, while versions 1.0 and 2.0 match on any architecture.
        return availableProduct.getProductNumber() == instProd.getProductNumber()
            && (VersionUtils.compareVersionNumbers(availableProduct.getVersion(), instProd.getVersion()) != 0
                    || availableProduct.getArchitecture().equalsIgnoreCase(instProd.getArchitecture()));
    }

    private InstallableProduct[] toInstallableProducts(AvailableProduct[] availableProducts) {
        Collection<InstallableProduct> installableProducts = new ArrayList<InstallableProduct>();
        for (AvailableProduct product : availableProducts) {
            // The lookup is by identity, so an AvailableProduct not created by this object adds a
            // null entry.
            installableProducts.add(availableProductMap.get(product));
        }
        return installableProducts.toArray(new InstallableProduct[installableProducts.size()]);
    }

    public AvailableProduct[] getIncompatibleProducts(File installFolder) {
        Collection<AvailableProduct> incompatibleProducts = new ArrayList<AvailableProduct>();
        AvailableProduct[] availableProducts = getSelectedAvailableProducts();
        InstallableProduct[] installedProducts = getInstalledProducts(installFolder);

        for (AvailableProduct availableProduct : availableProducts) {
            InstallableProduct instProduct = availableProductMap.get(availableProduct);
            // Only controlling products can be incompatible. Others are skipped even if their
            // release family differs.
            if (!instProduct.getProductData().isControlling()) {
                continue;
            }
            for (InstallableProduct installedProduct : installedProducts) {
                // A selected product is added once for each installed product with a different
                // release family. For example, two such installed products make it appear twice.
                if (!instProduct.getReleaseFamily().equalsIgnoreCase(installedProduct.getReleaseFamily())) {
                    incompatibleProducts.add(availableProduct);
                }
            }
        }
        return incompatibleProducts.toArray(new AvailableProduct[incompatibleProducts.size()]);
    }

    /**
     * This method computes if the destination folder already has a version of
     * the given product that's newer.
     */
    public boolean folderContainsNewerVersion(AvailableProduct availableProduct, File installFolder) {
        for (InstallableProduct installedProduct : getInstalledProducts(installFolder)) {
            final Product instProduct = installedProduct.getProductData();
            // availableProduct must be one of this object's own entries, because the lookup is by
            // identity. The lookup happens only if something is installed.
            final Product availProduct = availableProductMap.get(availableProduct).getProductData();
            if (instProduct.getProductNumber() == availProduct.getProductNumber()
                && VersionUtils.compareVersionNumbers(instProduct.getVersion(), availProduct.getVersion()) > 0) {
                return true;
            }
        }
        return false;
    }

    private InstallableProduct[] getInstalledProducts(File installFolder) {
        // Sorted by InstallableProductComparator, so that callers see installed products in a
        // stable order.
        InstallableProduct[] installedProducts = getInstalledProductContainer(installFolder).getInstallableProducts(arch);
        Arrays.sort(installedProducts, new InstallableProductComparator());
        return installedProducts;
    }

    private InstallableProduct[] getInstalledProducts(File installFolder, String architecture) {
        InstallableProduct[] installedProducts = getInstalledProductContainer(installFolder).getInstallableProducts(architecture);
        Arrays.sort(installedProducts, new InstallableProductComparator());
        return installedProducts;
    }

    public InstallOption[] getInstallOptionsForCurrentProductSelection(Product... additionalProducts) {
        Product[] controllingProductsToBeInstalled;

        // Include the given additional products plus the currently
        // selected products.
        Collection<Product> controllingProductsToBeInstalledList = new ArrayList<Product>();
        // Additional products come first, then the current selection. Either may be empty, and the
        // provider receives the combined array.
        controllingProductsToBeInstalledList.addAll(Arrays.asList(additionalProducts));
        controllingProductsToBeInstalledList.addAll(Arrays.asList(getProducts(getSelectedInstallableProducts())));
        controllingProductsToBeInstalled = controllingProductsToBeInstalledList.toArray(new Product[controllingProductsToBeInstalledList.size()]);

        return getInstallOptions(controllingProductsToBeInstalled);
    }

    /**
     * Keeps the input order, including any duplicates.
     */
    private static Product[] getProducts(InstallableProduct[] installableProducts) {
        Collection<Product> products = new ArrayList<Product>();
        for (InstallableProduct installableProduct : installableProducts) {
            products.add(installableProduct.getProductData());
        }
        return products.toArray(new Product[products.size()]);
    }

    private InstallOption[] getInstallOptions(Product[] controllingProductsToBeInstalled) {
        return installOptionProvider.getDefaultInstallOptions(controllingProductsToBeInstalled);
    }

    public boolean isPolyspaceInstallation() {
        final AvailableProduct[] selected = getSelectedAvailableProducts();
        for (AvailableProduct product : selected) {
            // The prefix test is case-sensitive. An empty selection returns false after the loop,
            // never true.
            if (!product.getName().startsWith("Polyspace")) {
                return false;
            }
        }
        return selected.length > 0;
    }

    public boolean isAnyControllingProductSelected() {
        for (InstallableProduct product : getSelectedInstallableProducts()) {
            if (product.getProductData().isControlling()) {
                return true;
            }
        }
        return false;
    }

    public void setInstallOptions(InstallOption[] installOptions) {
        // The clone is shallow, so later changes to the caller's array do not affect this object,
        // but the option objects themselves are shared.
        this.installOptions = installOptions.clone();
    }

    private InstallableProduct[] getSelectedInstallableProducts() {
        return toInstallableProducts(getSelectedAvailableProducts());
    }

    public AvailableProduct[] getSelectedAvailableProducts() {
        Collection<AvailableProduct> selectedProducts = new ArrayList<AvailableProduct>();
        for (AvailableProduct availableProduct : getAvailableProducts()) {
            // A product counts as selected only if it is both ticked and allowed to overwrite. The
            // result keeps the sorted order of getAvailableProducts.
            if (availableProduct.canInstall()) {
                selectedProducts.add(availableProduct);
            }
        }
        return selectedProducts.toArray(new AvailableProduct[selectedProducts.size()]);
    }

    private static Map<Product, InstallableProduct> getProductToInstallableProductMap(InstallableProduct[] installableProducts) {
        Map<Product, InstallableProduct> productToInstallableProductMap = new HashMap<Product, InstallableProduct>();
        for (InstallableProduct installableProduct : installableProducts) {
            final Product instProduct = installableProduct.getProductData();
            // If two installable products share a Product, the later one replaces the earlier.
            productToInstallableProductMap.put(instProduct, installableProduct);
        }
        return productToInstallableProductMap;
    }

    public boolean canActivate(InstallConfiguration configuration) {
        for (InstallableProduct installableProduct : getSelectedInstallableProducts()) {
            // True as soon as any selected product can activate. With nothing selected, the result
            // is false.
            if (installableProduct.canActivate(configuration)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the selection and overwrite flags for one product and forwards everything else to the
     * wrapped Product. Having no equals or hashCode, it is compared by identity.
     */
    private static class AvailableProductImpl implements AvailableProduct {
        private final Product data;
        private boolean isSelected = true;
        /**
         * Set to false by setOverwrite to keep the product out of the selection without unticking
         * it.
         */
        private boolean canOverwrite = true;

        AvailableProductImpl(Product data) {
            this.data = data;
            // products with product number 0 start out deselected
            if (this.data.getProductNumber() == 0) {
                isSelected = false;
            }
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public int getProductNumber() {
            return data.getProductNumber();
        }

        public void setOverwrite(boolean canOverwrite) {
            this.canOverwrite = canOverwrite;
        }

        /**
         * Both flags must be true. Either one alone removes the product from
         * getSelectedAvailableProducts and from every list derived from it.
         */
        public boolean canInstall() {
            return isSelected() && canOverwrite;
        }

        public String getVersion() {
            return data.getVersion();
        }

        public boolean isControlling() {
            return data.isControlling();
        }

        public String getArchitecture() {
            return data.getArchitecture();
        }

        public String getName() {
            return data.getName();
        }

        public String getNameAndVersion() {
            return data.getNameAndVersion();
        }

        /**
         * Archives are read from folders on this machine, so nothing is downloaded.
         */
        public long getDownloadSize() {
            return 0;
        }
    }
}
