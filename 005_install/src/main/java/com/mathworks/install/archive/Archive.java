package com.mathworks.install.archive;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.status.InstallStatusObserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface Archive {
    InputStream getInputStream(String filename) throws IOException;

    /**
     * Extract the given files from this archive to the specified root location
     * @param destRoot the directory path into which this archive will be extracted
     * @param filesToExtract the archive entries to extract
     * @throws IOException if there is an unrecoverable error writing the files to disk
     * @throws InterruptedException if the extraction is interrupted
     */
    void extract(File destRoot, String[] filesToExtract, InstallFlowControlHandler _flowControlHandler, InstallStatusObserver... istatusObserver) throws IOException, InterruptedException;

    File getFile();

    void closeQuietly();
}
