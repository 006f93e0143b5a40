/*
 * Contract for extracting the named entries of an Archive into an output root, given a
 * flow-control handler and any number of status observers.
 */
package com.mathworks.install.archive;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.status.InstallStatusObserver;

import java.io.File;
import java.io.IOException;

public interface ArchiveExtractor {
    void extract(Archive archive, File outputRoot, String[] filesToExtract, InstallFlowControlHandler flowControlHelper, InstallStatusObserver... observers)
            throws IOException, InterruptedException;
}
