/*
 * Stand-in for the generated download web-service client (com.mathworks.internal.dws.client), which
 * no registry serves. A product the release data offers: name, product number, version.
 */
package com.mathworks.internal.dws.client;

public class EntitledProduct {
    private final String name;
    private final int bitNumber;
    private final String version;

    public EntitledProduct(final String name, final int bitNumber, final String version) {
        this.name = name;
        this.bitNumber = bitNumber;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public int getBitNumber() {
        return bitNumber;
    }

    public String getVersion() {
        return version;
    }
}
