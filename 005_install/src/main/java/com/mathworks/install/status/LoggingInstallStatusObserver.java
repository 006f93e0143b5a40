/*
 * Reports install progress to an injected AppLogger by writing one message for each product or
 * component added or removed; every other InstallStatusObserver callback, including file, unit,
 * download and lifecycle events, does nothing.
 */
package com.mathworks.install.status;

import com.google.inject.Inject;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;

public final class LoggingInstallStatusObserver implements InstallStatusObserver {

    private final AppLogger appLogger;

    @Inject
    public LoggingInstallStatusObserver(final AppLogger appLogger) {
        this.appLogger = appLogger;
    }

    /**
     * confirm and reset have no state to clear or commit, since the only field is the logger.
     */
    @Override
    public void confirm() {
    }

    @Override
    public void reset() {
    }

    /**
     * Products use logMsg while the component methods below use debugMsg, so product and component
     * events are logged at different levels.
     */
    @Override
    public void addProduct(final String productDescription) {
        appLogger.logMsg("Installing Product: " + productDescription);
    }

    @Override
    public void removeProduct(final String productDescription) {
        appLogger.logMsg("Uninstalling Product: " + productDescription);
    }

    @Override
    public void addComponent(final String componentDescription) {
        appLogger.debugMsg("Installing Component: " + componentDescription);
    }

    @Override
    public void removeComponent(final String componentDescription) {
        appLogger.debugMsg("Uninstalling Component: " + componentDescription);
    }

    /**
     * File and progress callbacks log nothing, so per-file and unit counts never reach the log
     * through this observer.
     */
    @Override
    public void addFile(final File file) {
    }

    @Override
    public void removeFile(final File file) {
    }

    @Override
    public void updateUnits(long units) {
    }

    @Override
    public void updateUnitsRemaining(long unitsRemaining) {
    }

    @Override
    public void downloadingProduct(final String productDescription,
                                   final long totalUnits) {
    }

    @Override
    public void updateDownloadUnits(final String jobName, final long units,
                                    final long remainingUnits) {
    }

    @Override
    public void finishedDownloading(final long totalUnits) {
    }

    @Override
    public void finished() {
    }

    @Override
    public void preInstall() {
    }

    @Override
    public void postInstall() {
    }
}
