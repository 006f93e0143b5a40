/*
 * Creates installed-product data for a root from the given product and component containers, and
 * creates the version record that guards that data.
 */
package com.mathworks.install;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

interface InstalledProductDataFactory {
    InstalledProductData createInstalledProductData(File currentRoot, ProductContainer productContainer, ComponentContainer componentContainer)
            throws IOException, ExecutionException, XMLParseException, InterruptedException;

    InstalledProductDataVersion createInstalledProductDataVersion();
}
