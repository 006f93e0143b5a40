package com.mathworks.install.input;

import com.mathworks.install.ContentOptimizer;
import com.mathworks.install.XMLParseException;
import com.mathworks.install.archive.Archive;
import com.mathworks.install.archive.ArchiveFactory;

import java.io.File;
import java.io.IOException;

/**
 * Wraps access to a DWS component. 
 */
final class DWSInstallationInputFile implements InstallationInputFile {
    private final File file;
    private final ArchiveFactory archiveFactory;
    private final XMLInstallationFileParser xmlInstallationFileParser;
    private final ComponentSourceProvider componentSourceProvider;
    /**
     * Each definition read is handed this provider, so components come from it rather than from
     * this file's archive.
     */
    private final ContentOptimizer contentOptimizer;

    /**
     * Creates an installation file whose components are supplied by the given
     * component source provider rather than extracted from its own archive.
     */
    DWSInstallationInputFile(final File file,
                             final ArchiveFactory archiveFactory,
                             final XMLInstallationFileParser xmlInstallationFileParser,
                             final ComponentSourceProvider componentSourceProvider,
                             final ContentOptimizer contentOptimizer) {
        this.file = file;
        this.archiveFactory = archiveFactory;
        this.xmlInstallationFileParser = xmlInstallationFileParser;
        this.componentSourceProvider = componentSourceProvider;
        this.contentOptimizer = contentOptimizer;
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public void parse() throws IOException, XMLParseException {
        // Scans the archive and passes each accepted definition entry
        // on to the parser, together with the component source provider.

        final Archive archive = archiveFactory.createArchive(getFile());
        // Only entries that the content optimizer accepts are parsed. No contents entry is looked
        // up, unlike in AbstractInstallationInputFile.
        for (final String entry : archive.getEntries()) {
            if (contentOptimizer.accept(entry)) {
                xmlInstallationFileParser.readInDefinition(new ArchiveInputStreamProvider(archive, entry), componentSourceProvider);
            }
        }
    }
}
