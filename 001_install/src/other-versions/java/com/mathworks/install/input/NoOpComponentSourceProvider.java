/*
 * ComponentSourceProvider that supplies nothing. open, close, addComponent and download are empty,
 * and getDownloadSize reports 0, so the lifecycle calls of a parser using it succeed without
 * touching any file. Any request for a component's content, however, fails at once with
 * MissingEntryException naming that component.
 */
package com.mathworks.install.input;

import com.mathworks.install.archive.MissingEntryException;
import com.mathworks.instutil.IOObserver;

import java.io.File;
import java.io.IOException;

public final class NoOpComponentSourceProvider implements ComponentSourceProvider {

    @Override
    public void open() throws IOException {

    }

    @Override
    public ComponentSource getComponentSource(File requestedSourceDir, String componentName, com.mathworks.install.ComponentData componentXMLData) throws IOException {
        // Thrown for every component name, including names the definition lists, because no
        // payload exists to return.
        throw new MissingEntryException(componentName);
    }

    @Override
    public void close() {

    }

    @Override
    public long getDownloadSize(final long dirsize) {
        return 0;
    }

    @Override
    public void addComponent(final String compName) {

    }

    @Override
    public void download(final File productsDir,
                         final String incompleteFileKey,
                         final com.mathworks.install.ComponentData componentXMLData,
                         final long downloadSize,
                         final String configurationText,
                         final IOObserver ioObserver) throws IOException, InterruptedException {

    }
}
