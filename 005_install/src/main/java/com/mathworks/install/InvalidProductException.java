package com.mathworks.install;

import java.util.Collection;

/**
 * Products that could not be found in the archives read.
 */
public final class InvalidProductException extends Exception {
    public InvalidProductException(final Collection<Product> products) {
        super(products.toString());
    }
}
