package com.mathworks.install.status;

import java.io.File;

/**
 * Receives the progress of an install or uninstall.
 */
public interface InstallStatusObserver {
    /**
     * The work reported since the last confirm or reset is done.
     */
    void confirm();

    /**
     * The work reported since the last confirm is discarded and will be done again.
     */
    void reset();

    void addProduct(String productDescription);

    void removeProduct(String productDescription);

    void addComponent(String componentDescription);

    void removeComponent(String componentDescription);

    void addFile(File file);

    void removeFile(File file);

    void updateUnits(long units);

    void updateUnitsRemaining(long unitsRemaining);

    void downloadingProduct(String productDescription, long totalUnits);

    void updateDownloadUnits(String jobName, long units, long totalUnits);

    void finishedDownloading(long totalUnits);

    void finished();

    void preInstall();

    void postInstall();
}
