/*
 * Stand-in for the generated download web-service client (com.mathworks.internal.dws.client), which
 * no registry serves. A component archive, to be downloaded from its URL.
 */
package com.mathworks.internal.dws.client;

public class SoftwareComponentInfo {
    private final String name;
    private final String url;
    private final long size;

    public SoftwareComponentInfo(final String name, final String url, final long size) {
        this.name = name;
        this.url = url;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }
}
