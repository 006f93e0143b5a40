/*
 * Contract shared by both zip extractors of this package: each calls it once per non-directory
 * entry, with a stream positioned at that entry's data.
 */
package com.mathworks.install.archive.zip.commonscompress;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.status.InstallStatusObserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;

/**
 * Writes one zip entry, read from the given stream, under the output folder.
 */
interface ZipArchiveEntryExtractor {
    /**
     * The caller owns inputStream: one extractor closes it after the call, the other passes its
     * shared zip stream, which must stay open for the following entries.
     */
    void extract(InputStream inputStream,
                 ZipArchiveEntry zipArchiveEntry,
                 File outputDir,
                 InstallFlowControlHandler flowControlHandler,
                 InstallStatusObserver... installStatusObservers)
            throws IOException, InterruptedException;
}
