/*
 * Opens each file as a new ZipArchive that shares the injected ArchiveExtractor, so every opened
 * archive extracts through it; the zip is read on opening, so an unreadable file fails here with
 * IOException.
 */
package com.mathworks.install.archive.zip.commonscompress;

import com.google.inject.Inject;
import com.mathworks.install.archive.Archive;
import com.mathworks.install.archive.ArchiveExtractor;
import com.mathworks.install.archive.ArchiveReader;

import java.io.File;
import java.io.IOException;

/**
 * A resource which gives access to an archive's contents
 */
final class CommonsCompressArchiveReader implements ArchiveReader {
    private ArchiveExtractor extractor;

    @Inject
    CommonsCompressArchiveReader(ArchiveExtractor extractor) {
        this.extractor = extractor;
    }

    public Archive openArchive(File archive) throws IOException {
        return new ZipArchive(extractor, archive);
    }
}
