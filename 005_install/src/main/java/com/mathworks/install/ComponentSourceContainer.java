/*
 * Records which archive file holds each installable component, and groups requested components by
 * archive.
 */
package com.mathworks.install;

import java.io.File;
import java.util.Map;

interface ComponentSourceContainer {
    void addComponentSource(final InstallableComponent component,
                            final File file);

    Map<File, String[]> getComponentEntriesBySource(final InstallableComponent[] installables);
}
