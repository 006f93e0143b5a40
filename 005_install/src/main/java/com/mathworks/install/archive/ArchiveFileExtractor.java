/*
 * Contract for extracting an archive file on disk into a folder under flow control.
 */
package com.mathworks.install.archive;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.status.InstallStatusObserver;

import java.io.File;
import java.io.IOException;

/**
 * Unpacks one archive file into the output folder.
 */
public interface ArchiveFileExtractor {
    /**
     * observers is a varargs array, so callers may pass none.
     */
    void extract(File archive, File outDir, InstallFlowControlHandler flowControl, InstallStatusObserver... observers)
            throws IOException, InterruptedException;
}
