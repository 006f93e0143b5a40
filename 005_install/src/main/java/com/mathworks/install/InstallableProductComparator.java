/*
 * Compares installable products by handing their product data to a single ProductComparator, so
 * the two orders always agree.
 */
package com.mathworks.install;

import java.util.Comparator;

/**
 * Orders installable products as ProductComparator orders their products.
 */
final class InstallableProductComparator implements Comparator<InstallableProduct> {
    private final ProductComparator productComparator = new ProductComparator();

    public int compare(final InstallableProduct first, final InstallableProduct second) {
        return productComparator.compare(first.getProductData(), second.getProductData());
    }
}
