package com.mathworks.installwizard.command;

import com.mathworks.install.Product;

/**
 * Finds the products that a selection needs and that nothing installed or selected provides.
 */
public interface DependencyChecker {

    Product[] getMissingDependencies(Product[] dependencies, Product[] satisfiers);
}
