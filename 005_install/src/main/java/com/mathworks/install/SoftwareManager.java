/*
 * Declares the product catalogue and selection queries of an installer; the methods taking
 * installDirectory answer relative to that target folder.
 */
package com.mathworks.install;

import java.io.File;

/**
 * Products offered for installation and the queries on the current selection.
 */
public interface SoftwareManager {
    AvailableProduct[] getAvailableProducts();

    AvailableProduct[] getSelectedAvailableProducts();

    void addProduct(Product product);

    boolean isAnyControllingProductSelected();

    Product[] getDependencies();

    Product[] getDependencySatisfiers(File installDirectory);

    AvailableProduct[] getIncompatibleProducts(File installDirectory);

    boolean folderContainsNewerVersion(AvailableProduct availableProduct, File installDirectory);

    long getBytesRequired(File installDirectory);

    long getDownloadSize(File installDirectory);
}
