/*
 * Stand-in for the download REST service client's EntitledProduct
 * (com.mathworks.webservices.dws.client.rest.model), which no registry serves: a product the user
 * may download, by product (bit) number and version.
 */
package com.mathworks.webservices.dws.client.rest.model;

public class EntitledProduct {
    private final int bitNumber;
    private final String version;

    public EntitledProduct(final int bitNumber, final String version) {
        this.bitNumber = bitNumber;
        this.version = version;
    }

    public int getBitNumber() {
        return bitNumber;
    }

    public String getVersion() {
        return version;
    }
}
