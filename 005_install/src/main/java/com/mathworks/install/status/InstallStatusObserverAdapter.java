/*
 * Implements every InstallStatusObserver method with an empty body. A subclass overrides only the
 * events it reacts to and silently drops the rest, including confirm, reset and the download
 * progress calls. Because this class is not abstract, each method added to the interface needs an
 * empty body here too.
 */
package com.mathworks.install.status;

import java.io.File;

/**
 * An InstallStatusObserver that ignores every event; subclasses override the ones they need.
 */
public class InstallStatusObserverAdapter implements InstallStatusObserver {
    public void confirm() {
    }

    public void reset() {
    }

    public void addProduct(final String productDescription) {
    }

    public void removeProduct(final String productDescription) {
    }

    public void addComponent(final String componentDescription) {
    }

    public void removeComponent(final String componentDescription) {
    }

    public void addFile(final File file) {
    }

    public void removeFile(final File file) {
    }

    public void updateUnits(final long units) {
    }

    public void updateUnitsRemaining(final long unitsRemaining) {
    }

    public void downloadingProduct(final String productDescription, final long totalUnits) {
    }

    public void updateDownloadUnits(final String jobName, final long units, final long totalUnits) {
    }

    public void finishedDownloading(final long totalUnits) {
    }

    public void finished() {
    }

    public void preInstall() {
    }

    public void postInstall() {
    }
}
