package com.mathworks.install;

/**
 * Reads release data and builds a Downloader for the products it offers.
 */
public interface DownloaderBuilder {

    String[] getAllInstallerNames();

    Downloader buildDownloader();
}
