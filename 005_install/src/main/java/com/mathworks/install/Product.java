package com.mathworks.install;

/**
 * Identity of a product: name, version, number and architecture.
 */
public interface Product {
    String getName();

    String getVersion();

    String getNameAndVersion();

    boolean isControlling();

    int getProductNumber();

    String getArchitecture();
}
