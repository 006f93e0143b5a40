/*
 * Spools the stream to a temporary zip, then walks the zip's entries and hands each file entry
 * with its own stream to the entry extractor. The temporary file and the ZipFile are released in a
 * finally block whatever the outcome.
 */
package com.mathworks.install.archive.zip.commonscompress;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.install.archive.ArchiveInputStreamExtractor;
import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.instutil.IO;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

/**
 * Copies the payload to a temporary zip file first, so that the central directory with the unix
 * modes and symbolic links of the entries can be read.
 */
final class CopyInputStreamToTempZipFileExtractor implements ArchiveInputStreamExtractor {
    private final ZipArchiveEntryExtractor entryExtractor;
    private final IO io;

    CopyInputStreamToTempZipFileExtractor(final ZipArchiveEntryExtractor entryExtractor, final IO io) {
        this.entryExtractor = entryExtractor;
        this.io = io;
    }

    public void extract(final InputStream inputStream, final File outputRoot, final InstallFlowControlHandler flowControlHandler,
                        final InstallStatusObserver... observers) throws IOException, InterruptedException {
        // Created before the try block, so a failure here leaves nothing to delete.
        final File tempZip = File.createTempFile("component", ".zip");
        ZipFile zipFile = null;
        try {
            // REPLACE_EXISTING is needed because createTempFile has already made the empty file;
            // without it Files.copy would fail with FileAlreadyExistsException.
            Files.copy(inputStream, tempZip.toPath(), StandardCopyOption.REPLACE_EXISTING);
            zipFile = new ZipFile(tempZip);
            final Enumeration<ZipArchiveEntry> entries = zipFile.getEntries();
            while (entries.hasMoreElements()) {
                final ZipArchiveEntry entry = entries.nextElement();
                // Only file entries are handed on; directory entries are never passed to the entry
                // extractor, so an empty folder in the zip produces nothing here.
                if (!entry.isDirectory()) {
                    final InputStream entryStream = zipFile.getInputStream(entry);
                    try {
                        entryExtractor.extract(entryStream, entry, outputRoot, flowControlHandler, observers);
                    } finally {
                        // Each entry stream is closed before the next entry, even when extraction
                        // throws.
                        entryStream.close();
                    }
                }
            }
        } finally {
            // Handles a null zipFile, which is the case when the copy or the open failed.
            ZipFile.closeQuietly(zipFile);
            // Deletes the temporary zip on success and on failure alike.
            io.deleteFile(tempZip);
        }
    }
}
