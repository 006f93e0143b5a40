package com.mathworks.install;

/**
 * Creates the DownloaderBuilder of a download session.
 */
public interface DownloaderBuilderFactory {

    DownloaderBuilder createDownloaderBuilder();
}
