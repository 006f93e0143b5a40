/*
 * Stores products with their component data, architecture and release family, added directly or
 * merged. It looks them up as InstallableProduct by Product, by name and version, or by
 * architecture. The main installer reads it through getInstallableProduct(Product) and
 * getInstallableProducts(arch).
 */
package com.mathworks.install;

interface ProductContainer {

    void add(Product product, ComponentData[] compData, String arch, String releaseFamily);

    void merge(Product product, String matlabVersion, ComponentData[] componentData, Product[] requiredProducts, String[] componentNames,
               String[] sourceLocations, String releaseFamily);

    Product createProduct(String name, int number, String version, boolean isControlling, String architecture);

    InstallableProduct[] getInstallableProducts();

    InstallableProduct[] getInstallableProducts(String arch);

    InstallableProduct getInstallableProduct(Product product);

    InstallableProduct getInstallableProductByNameAndVersion(String nameAndVersion);

    InstallableProduct getInstallableProduct(String productName, String productVersion);

    InstallableProduct[] getInstallableProducts(String arch, InstallConfiguration configuration);
}
