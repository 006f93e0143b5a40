/*
 * Supplies component streams for entries; open and close bracket access where the source holds a
 * file, and download fetches an entry when the source is remote.
 */
package com.mathworks.install.input;

import com.mathworks.install.ComponentData;
import com.mathworks.instutil.IOObserver;

import java.io.File;
import java.io.IOException;

/**
 * Provides the component source for a particular component to be installed.
 */
public interface ComponentSourceProvider {
    void open() throws IOException;

    ComponentSource getComponentSource(final File contentsfolder, final String entry) throws IOException;

    void close();

    /**
     * Bytes still to fetch: the expected size for a downloader, 0 where nothing is downloaded.
     */
    long getDownloadSize(long expectedFileSize);

    void addComponent(String urlFullPathAndFileName);

    void download(File contentsfolder, String entry, ComponentData component, long t, String manifestContent, IOObserver ioObserver) throws IOException, InterruptedException;
}
