/*
 * Reads a product zip: parse opens the archive, reads its mwcontents entry to sort entries into
 * component archives and manifests, hands each definition to the parser, then closes it. Stream
 * lookups all use the one archive field, so open must follow any close before getComponentSource
 * reads.
 */
package com.mathworks.install.input;

import com.mathworks.install.ComponentData;
import com.mathworks.install.InputStreamProvider;
import com.mathworks.install.archive.Archive;
import com.mathworks.install.archive.ArchiveFactory;
import com.mathworks.instutil.IOObserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FilenameUtils;

/**
 * Handles access to product archives such as product.zip.
 */
final class ProductArchiveFile extends AbstractInstallationInputFile {
    private final ArchiveFactory archiveFactory;
    private Archive archive;

    ProductArchiveFile(final File file,
                       final ArchiveFactory archiveFactory,
                       final XMLInstallationFileParser xmlInstallationFileParser,
                       final ComponentSourceFactory componentSourceFactory) {
        super(file, xmlInstallationFileParser, componentSourceFactory);
        this.archiveFactory = archiveFactory;
    }

    @Override
    public void open() throws IOException {
        // Lazy and idempotent: a second open keeps the archive already created.
        if (archive == null) {
            archive = archiveFactory.createArchive(getFile());
        }
    }

    @Override
    protected InputStream getInputStream(final String name) throws IOException {
        return archive.getInputStream(name);
    }

    @Override
    public void close() {
        if (archive != null) {
            archive.closeQuietly();
        }
        // Cleared so that a later open creates a fresh archive instead of reusing a closed one.
        archive = null;
    }

    @Override
    public void addComponent(String urlFullPathAndFileName) {
        // Nothing to download for a product archive, so no URLs are recorded.
    }

    @Override
    public void download(File baseFolder, String entry, ComponentData component, long expectedByteCount, String manifestContents, IOObserver ioObserver) throws IOException, InterruptedException {
        // Do nothing as no URLs to be downloaded here.
    }

    @Override
    protected InputStreamProvider getInputStreamProvider(String definitionFile) {
        // Binds the archive as it is now; parse uses this provider before close clears the field.
        return new ArchiveInputStreamProvider(archive, definitionFile);
    }

    @Override
    protected String getContentsEntry() {
        // Example: a file named product.zip yields the entry mwcontents_product.xml.
        return "mwcontents_" + FilenameUtils.getBaseName(getFile().getName()) + ".xml";
    }
}
