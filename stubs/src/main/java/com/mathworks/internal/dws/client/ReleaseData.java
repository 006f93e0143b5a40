/*
 * Stand-in for the generated download web-service client (com.mathworks.internal.dws.client), which
 * no registry serves. Release data: one archive of product and component definitions of a
 * release, to be downloaded from its URL.
 */
package com.mathworks.internal.dws.client;

public class ReleaseData {
    private final String release;
    private final String name;
    private final String url;
    private final long size;

    public ReleaseData(final String release, final String name, final String url, final long size) {
        this.release = release;
        this.name = name;
        this.url = url;
        this.size = size;
    }

    public String getRelease() {
        return release;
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
