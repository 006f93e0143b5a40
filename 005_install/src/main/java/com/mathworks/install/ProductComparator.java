/*
 * Orders products so that a fixed set of product numbers leads, in the order they are listed,
 * followed by every other product by name, ignoring case. Products with the same rank or the same
 * name fall back to compareVersions, which reverses the order given by VersionUtils. The main
 * installer uses this to sort available products and the lists of dependent products.
 */
package com.mathworks.install;

import com.mathworks.util.VersionUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * This comparator compares Products by a custom order and name.
 */
public final class ProductComparator implements Comparator<Product> {
    /**
     * A product's position in this list is its rank, so LICENSE_MANAGER, MDCE, MATLAB and SIMULINK
     * sort in that order.
     */
    private static final List<Integer> sortedProductNumbers = new ArrayList<Integer>();
    private static final int LICENSE_MANAGER = 0;
    private static final int MDCE = 94;
    private static final int MATLAB = 1;
    private static final int SIMULINK = 2;

    static {
        sortedProductNumbers.add(LICENSE_MANAGER);
        sortedProductNumbers.add(MDCE);
        sortedProductNumbers.add(MATLAB);
        sortedProductNumbers.add(SIMULINK);
    }

    public int compare(Product product1, Product product2) {
        final String prod1Name = product1.getName();
        final String prod2Name = product2.getName();
        int retVal;
        final int prod1In = sortedProductNumbers.indexOf(product1.getProductNumber());
        final int prod2In = sortedProductNumbers.indexOf(product2.getProductNumber());

        // A listed product always precedes an unlisted one. For example, MDCE (index 1) against
        // MATLAB (index 2) gives -1, so MDCE comes first.
        if (prod1In > -1 && prod2In == -1) {
            retVal = -1;
        } else if (prod1In > -1 && prod2In > -1) {
            if (prod1In < prod2In) {
                retVal = -1;
            } else if (prod1In > prod2In) {
                retVal = 1;
            } else {
                retVal = compareVersions(product1, product2);
            }
        } else if (prod1In == -1 && prod2In == -1) {
            if (prod1Name.compareToIgnoreCase(prod2Name) < 0) {
                retVal = -1;
            } else if (prod1Name.compareToIgnoreCase(prod2Name) > 0) {
                retVal = 1;
            } else {
                retVal = compareVersions(product1, product2);
            }
        } else {
            // Only the remaining case reaches here: the first product is unlisted and the second
            // is listed.
            retVal = 1;
        }
        return retVal;
    }

    private static int compareVersions(Product product1, Product product2) {
        final int versionResult = VersionUtils.compareVersionNumbers(product1.getVersion(), product2.getVersion());
        final int retVal;
        // Only the exact values -1 and 1 are inverted. Any other value from compareVersionNumbers
        // gives 0.
        if (versionResult == -1) {
            retVal = 1;
        } else if (versionResult == 1) {
            retVal = -1;
        } else {
            retVal = 0;
        }
        return retVal;
    }
}
