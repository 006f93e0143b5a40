package com.mathworks.install.archive;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.status.InstallStatusObserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Unpacks one component payload (a zip stream) into the output folder.
 */
public interface ArchiveInputStreamExtractor {
    void extract(InputStream inputStream, File outputRoot, InstallFlowControlHandler flowControlHandler, InstallStatusObserver... observers)
            throws IOException, InterruptedException;
}
