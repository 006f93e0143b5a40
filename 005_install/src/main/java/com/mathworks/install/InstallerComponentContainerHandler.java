/*
 * Records each reported component in the component container, tied to the archive file this
 * handler was created for.
 */
package com.mathworks.install;

import java.io.File;

public final class InstallerComponentContainerHandler implements ComponentContainerHandler {
    private final ComponentContainer componentContainer;
    private final File archive;

    InstallerComponentContainerHandler(ComponentContainer componentContainer, File archive) {
        this.componentContainer = componentContainer;
        this.archive = archive;
    }

    /**
     * Each call adds one installable component; checksumLength is not passed on.
     */
    @Override
    public void addComponent(ComponentData data, String checksum, long checksumLength, String relativePath, String type, long compressedSize) {
        componentContainer.addInstallableComponent(data, checksum, relativePath, type, compressedSize, archive);
    }
}
