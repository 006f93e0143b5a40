package com.mathworks.install.command.doc.io;

import com.mathworks.install.command.doc.DocDestination;
import com.mathworks.install.command.doc.LocaleSuffix;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Properties;

import org.apache.lucene.store.Directory;

/**
 * Reads the help content tree and writes the shared doc files into a destination tree.
 */
public interface DocFileSystem {
    boolean isDirectory(ContentPath path);

    boolean isFile(ContentPath path);

    InputStream getInputStream(ContentPath path) throws IOException;

    String readFile(ContentPath path) throws IOException;

    Properties readProperties(ContentPath path) throws IOException;

    Path getContentDocRoot();

    URI getXslTemplateUri();

    /**
     * Calls the observer for each folder below the content root that holds a doc set, without
     * descending into it.
     */
    void walkContentTree(DocSetItemDirectoryObserver observer, DocDestination destination) throws IOException;

    /**
     * The locale suffixes of the {@code <index>_<locale>} folders beside the given index.
     */
    Collection<LocaleSuffix> findDirectoryLocaleSuffixes(DocSetItemSearchIndexPath searchIndexPath);

    Directory openSearchIndex(DocSetItemSearchIndexPath searchIndexPath) throws IOException;

    void createOutputDirectory() throws IOException;

    /**
     * With {@code allLocales}, the localized variants of the path are deleted as well.
     */
    void delete(DestinationPath path, boolean allLocales) throws IOException;

    void writeFile(byte[] content, DestinationPath path) throws IOException, InterruptedException;

    OutputStream createOutputStream(DestinationPath path) throws IOException;

    Directory openSearchIndex(DestinationPath path) throws IOException;
}
