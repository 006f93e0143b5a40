package com.mathworks.install.input;

import com.mathworks.install.ComponentData;
import com.mathworks.install.archive.MissingEntryException;
import com.mathworks.instutil.IOObserver;

import java.io.File;
import java.io.IOException;

/**
 * A component source provider that provides no component sources and downloads nothing,
 * so that entries which cannot be found are reported as missing.
 */
public final class NoOpComponentSourceProvider implements ComponentSourceProvider {

    @Override
    public void open() throws IOException {
    }

    @Override
    public ComponentSource getComponentSource(File baseFolder, String entry) throws IOException {
        // Every lookup fails with MissingEntryException, whatever the entry.
        throw new MissingEntryException(entry);
    }

    @Override
    public void close() {
    }

    @Override
    public long getDownloadSize(long expectedFileSize) {
        // Always 0, matching download(), which fetches nothing.
        return 0;
    }

    @Override
    public void addComponent(String urlFullPathAndFileName) {

    }

    @Override
    public void download(File baseFolder, String entry, ComponentData component, long expectedByteCount, String manifestContents, IOObserver ioObserver) throws IOException, InterruptedException {
    }
}
