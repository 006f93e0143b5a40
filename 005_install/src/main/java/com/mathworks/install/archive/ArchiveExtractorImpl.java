/*
 * Extracts the listed entries of an archive one at a time. Each entry is opened from the Archive,
 * wrapped in a DecodeInputStream and a BufferedInputStream, and handed to the injected stream
 * extractor with the output root, flow-control handler and observers. The first failing entry ends
 * the loop, so later entries are not extracted.
 */
package com.mathworks.install.archive;

import com.google.inject.Inject;
import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.status.InstallStatusObserver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public final class ArchiveExtractorImpl implements ArchiveExtractor {
    private ArchiveInputStreamExtractor extractor;

    @Inject
    public ArchiveExtractorImpl(ArchiveInputStreamExtractor extractor) {
        this.extractor = extractor;
    }

    public void extract(Archive archive, File outputRoot, String[] filesToExtract, InstallFlowControlHandler flowControlHandler, InstallStatusObserver... observers)
            throws IOException, InterruptedException {
        for (String zipEntryFileName : filesToExtract) {
            // Observers learn each entry name before it is opened, so an entry that then fails has
            // already been reported.
            for (InstallStatusObserver observer : observers) {
                observer.addComponent(zipEntryFileName);
            }

            InputStream inputStream = null;
            DecodeInputStream decodeInputStream = null;
            BufferedInputStream bis = null;

            try {
                inputStream = archive.getInputStream(zipEntryFileName);
                decodeInputStream = new DecodeInputStream(inputStream);
                bis = new BufferedInputStream(decodeInputStream);
                extractor.extract(bis, outputRoot, flowControlHandler, observers);
            } finally {
                // Closing runs even on failure, outermost wrapper first; streams still null
                // because opening failed are skipped by closeQuietly.
                IOUtils.closeQuietly(bis);
                IOUtils.closeQuietly(decodeInputStream);
                IOUtils.closeQuietly(inputStream);
            }
        }
    }
}
