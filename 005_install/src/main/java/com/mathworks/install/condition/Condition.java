/*
 * Decides whether an install step applies for an architecture and active products.
 */
package com.mathworks.install.condition;

import com.mathworks.install.Product;

import java.util.Collection;

public interface Condition {

    boolean isSatisfied(String arch, Collection<Product> activeProducts);
}
