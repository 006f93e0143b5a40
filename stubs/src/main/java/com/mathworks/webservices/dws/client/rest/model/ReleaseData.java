/*
 * Stand-in for the download REST service client's ReleaseData
 * (com.mathworks.webservices.dws.client.rest.model), which no registry serves: one archive of
 * product and component definitions of a release, as the download-service stand-in
 * (internal.dws.client) answers it.
 */
package com.mathworks.webservices.dws.client.rest.model;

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
