/*
 * Keeps two maps: products interns Product objects by a name, version and architecture key, and
 * installableProducts holds the installable data grown for each Product by add and merge. Queries
 * read only the second map, filtering by architecture, by platform list and by install
 * configuration. Every public method is synchronized on the instance, so the maps are only touched
 * under that lock; the private getOrCreate is called only from synchronized methods.
 */
package com.mathworks.install;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registry of the products read from archives or from an installation's file list. One Product is
 * handed out per name, version and architecture, and one InstallableProduct per Product.
 */
final class ProductContainerImpl implements ProductContainer {
    /**
     * Key is "name version architecture", so the same product for two architectures gets two
     * Product objects.
     */
    private final Map<String, Product> products = new HashMap<String, Product>();
    /**
     * Insertion order is kept, so every query returns products in the order they were first added
     * or merged.
     */
    private final Map<Product, InstallableProductImpl> installableProducts = new LinkedHashMap<Product, InstallableProductImpl>();

    /**
     * Returns the existing instance for a known key; number and isControlling of the first call
     * win. Example: createProduct("X", 1, "R1", "win64") twice yields the same object, and a later
     * call with number 2 still returns number 1.
     */
    public synchronized Product createProduct(final String name, final int number, final String version, final boolean isControlling,
                                              final String architecture) {
        // The key is case-sensitive on architecture, while ProductImpl.equals compares
        // architecture ignoring case.
        final String key = name + ' ' + version + ' ' + architecture;
        Product product = products.get(key);
        if (product == null) {
            product = new ProductImpl(name, number, version, isControlling, architecture);
            products.put(key, product);
        }
        return product;
    }

    /**
     * Only the components are recorded; the product gains no platforms here, so it stays out of
     * the architecture queries until merge supplies some.
     */
    public synchronized void add(final Product product, final ComponentData[] compData, final String arch, final String sourceKey) {
        getOrCreate(product).addComponents(compData);
    }

    /**
     * Reuses the entry an earlier add created for the same Product, so components from both calls
     * end up on one InstallableProductImpl.
     */
    public synchronized void merge(final Product product, final String licenseName, final ComponentData[] componentData,
                                   final Product[] requiredProducts, final String[] platforms, final String[] installerUsages,
                                   final String releaseFamily) {
        final InstallableProductImpl installableProduct = getOrCreate(product);
        installableProduct.setLicenseName(licenseName);
        installableProduct.addComponents(componentData);
        installableProduct.setRequiredProds(requiredProducts);
        installableProduct.setPlatforms(platforms);
        installableProduct.setInstallerTypeUsage(installerUsages);
        installableProduct.setReleaseFamily(releaseFamily);
    }

    private InstallableProductImpl getOrCreate(final Product product) {
        InstallableProductImpl installableProduct = installableProducts.get(product);
        if (installableProduct == null) {
            // A new entry starts with no components; add and merge supply them afterwards.
            installableProduct = new InstallableProductImpl(product, new ComponentData[0]);
            installableProducts.put(product, installableProduct);
        }
        return installableProduct;
    }

    /**
     * Includes partial entries from add that the architecture-filtered queries leave out.
     */
    public synchronized InstallableProduct[] getInstallableProducts() {
        return installableProducts.values().toArray(new InstallableProduct[installableProducts.size()]);
    }

    /**
     * Products of this architecture whose platform list names it; partial definitions without
     * product data have no platforms and are left out.
     */
    public synchronized InstallableProduct[] getInstallableProducts(final String arch) {
        final Collection<InstallableProduct> result = new ArrayList<InstallableProduct>();
        for (final InstallableProduct installableProduct : installableProducts.values()) {
            // Both the product's own architecture and one platform entry must equal arch, ignoring
            // case.
            if (installableProduct.getProductData().getArchitecture().equalsIgnoreCase(arch)
                    && supportsPlatform(installableProduct, arch)) {
                result.add(installableProduct);
            }
        }
        return result.toArray(new InstallableProduct[result.size()]);
    }

    private static boolean supportsPlatform(final InstallableProduct installableProduct, final String arch) {
        for (final String platform : installableProduct.getPlatforms()) {
            if (platform.equalsIgnoreCase(arch)) {
                return true;
            }
        }
        return false;
    }

    public synchronized InstallableProduct[] getInstallableProducts(final String arch, final InstallConfiguration configuration) {
        final Collection<InstallableProduct> result = new ArrayList<InstallableProduct>();
        // Filters the architecture result further, so a product must pass the architecture,
        // platform and configuration tests.
        for (final InstallableProduct installableProduct : getInstallableProducts(arch)) {
            if (installableProduct.isSupported(configuration)) {
                result.add(installableProduct);
            }
        }
        return result.toArray(new InstallableProduct[result.size()]);
    }

    public synchronized InstallableProduct getInstallableProduct(final Product product) {
        return installableProducts.get(product);
    }

    /**
     * Linear scan that returns the first match in insertion order, or null when none matches;
     * products that differ only in architecture share a name and version, so the one added first
     * is returned.
     */
    public synchronized InstallableProduct getInstallableProductByNameAndVersion(final String nameAndVersion) {
        for (final InstallableProduct installableProduct : installableProducts.values()) {
            if (installableProduct.getProductData().getNameAndVersion().equals(nameAndVersion)) {
                return installableProduct;
            }
        }
        return null;
    }

    public synchronized InstallableProduct getInstallableProduct(final String productName, final String productVersion) {
        // Builds the same "name version" form that getNameAndVersion produces, e.g. "X R1".
        return getInstallableProductByNameAndVersion(productName + ' ' + productVersion);
    }

    /**
     * Immutable value with equality on name, version and architecture.
     */
    private static final class ProductImpl implements Product {
        private final String name;
        private final int number;
        private final String version;
        private final boolean controlling;
        private final String architecture;

        ProductImpl(final String name, final int number, final String version, final boolean controlling, final String architecture) {
            this.name = name;
            this.number = number;
            this.version = version;
            this.controlling = controlling;
            this.architecture = architecture;
        }

        public String getName() {
            return name;
        }

        public String getVersion() {
            return version;
        }

        public String getNameAndVersion() {
            return name + ' ' + version;
        }

        public boolean isControlling() {
            return controlling;
        }

        public int getProductNumber() {
            return number;
        }

        public String getArchitecture() {
            return architecture;
        }

        @Override
        public boolean equals(final Object other) {
            // Only other ProductImpl objects can be equal; any other Product implementation
            // compares unequal.
            if (!(other instanceof ProductImpl)) {
                return false;
            }
            final ProductImpl product = (ProductImpl) other;
            // "win64" and "WIN64" compare equal here, so two keys of createProduct can yield
            // products that equal each other.
            return name.equals(product.name) && version.equals(product.version) && architecture.equalsIgnoreCase(product.architecture);
        }

        @Override
        public int hashCode() {
            // Leaves architecture out of the hash, which stays consistent with equals because
            // equal products always share a name and version.
            return getNameAndVersion().hashCode();
        }

        @Override
        public String toString() {
            return getNameAndVersion();
        }
    }
}
