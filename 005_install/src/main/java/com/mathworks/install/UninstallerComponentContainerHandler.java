/*
 * Forwards each component the parser reports to the container as an uninstallable component.
 */
package com.mathworks.install;

/**
 * Records each component read from an installation's file list as installed.
 */
final class UninstallerComponentContainerHandler implements ComponentContainerHandler {
    private final ComponentContainer componentContainer;

    UninstallerComponentContainerHandler(final ComponentContainer componentContainer) {
        this.componentContainer = componentContainer;
    }

    @Override
    public void addComponent(final ComponentData data, final String baseName, final long numFiles, final String releaseFamily,
                             final String type, final long uncompressedBytes) {
        // numFiles is not passed on; the other five values go straight to the container.
        componentContainer.addUninstallableComponent(data, baseName, releaseFamily, type, uncompressedBytes);
    }
}
