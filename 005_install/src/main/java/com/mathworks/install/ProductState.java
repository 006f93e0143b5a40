package com.mathworks.install;

/**
 * Install state of an InstallableProduct.
 */
enum ProductState {
    NOTHING
}
