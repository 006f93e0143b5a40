package com.mathworks.install;

import com.mathworks.install.status.InstallStatusObserver;

import java.io.File;
import java.io.IOException;

/**
 * A SoftwareManager whose selected products are downloaded rather than installed; its download
 * size is the SoftwareManager's.
 */
public interface Downloader extends SoftwareManager {

    /**
     * Downloads the archives of the selected products into the folder, as Installer.install
     * installs them.
     */
    void download(File downloadFolder, InstallFlowControlHandler flowControl, InstallStatusObserver... observers)
            throws IOException, InterruptedException;
}
