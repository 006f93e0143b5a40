package com.mathworks.instutil;

/**
 * Where the download service says an installer archive is to be downloaded from.
 */
public class InstallerDownloadURLInfo {

    private final String archiveName;
    private final String url;

    public InstallerDownloadURLInfo(final String archiveName, final String url) {
        this.archiveName = archiveName;
        this.url = url;
    }

    public String getArchiveName() {
        return archiveName;
    }

    public String getURL() {
        return url;
    }
}
