/*
 * Walks the entries of a streaming zip reader and hands each file entry to the entry extractor,
 * reading the stream once from front to back without a temporary copy.
 */
package com.mathworks.install.archive.zip.commonscompress;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.archive.ArchiveInputStreamExtractor;
import com.mathworks.install.status.InstallStatusObserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;

/**
 * Reads the zip entries straight from the stream. The local headers carry no unix modes, so it is
 * used where those do not matter (Windows).
 */
final class ZipArchiveInputStreamExtractor implements ArchiveInputStreamExtractor {
    private final ZipArchiveEntryExtractor entryExtractor;

    ZipArchiveInputStreamExtractor(final ZipArchiveEntryExtractor entryExtractor) {
        this.entryExtractor = entryExtractor;
    }

    public void extract(final InputStream inputStream, final File outputRoot, final InstallFlowControlHandler flowControlHandler,
                        final InstallStatusObserver... observers) throws IOException, InterruptedException {
        // The caller's stream is wrapped but never closed here, so the caller keeps ownership of
        // it.
        final ZipArchiveInputStream zipStream = new ZipArchiveInputStream(inputStream);
        ZipArchiveEntry entry;
        // getNextZipEntry returns null at the end of the archive and skips any unread data of the
        // previous entry.
        while ((entry = zipStream.getNextZipEntry()) != null) {
            if (!entry.isDirectory()) {
                // The zip stream itself is passed and yields only the current entry's bytes;
                // closing it would also close the caller's stream and end the walk.
                entryExtractor.extract(zipStream, entry, outputRoot, flowControlHandler, observers);
            }
        }
    }
}
