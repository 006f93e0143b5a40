/*
 * Returns, in input order, each dependency whose product number matches no satisfier's product
 * number.
 */
package com.mathworks.installwizard.command;

import com.mathworks.install.Product;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A dependency is met by any product with the same product number.
 */
public final class DependencyCheckerImpl implements DependencyChecker {

    @Override
    public Product[] getMissingDependencies(final Product[] dependencies, final Product[] satisfiers) {
        final Collection<Product> missing = new ArrayList<Product>();
        // An empty satisfiers array leaves every dependency missing, and an empty dependencies
        // array gives an empty result. A dependency listed twice is reported twice.
        for (final Product dependency : dependencies) {
            boolean met = false;
            for (final Product satisfier : satisfiers) {
                // Once met is true, |= keeps it true for the rest of the loop. Example:
                // dependencies numbered 1 and 2 with one satisfier numbered 2 give an array
                // holding only product 1.
                met |= satisfier.getProductNumber() == dependency.getProductNumber();
            }
            if (!met) {
                missing.add(dependency);
            }
        }
        return missing.toArray(new Product[missing.size()]);
    }
}
