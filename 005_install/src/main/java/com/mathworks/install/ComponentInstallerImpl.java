/*
 * Copies components out of archives and removes them again. installComponents asks the source
 * container which entries belong to which archive, then extracts each archive once with only those
 * entries. uninstallComponents deletes each component's non-shared files from the target folder,
 * then drops the component from the installed file list. The flow control handler can pause or
 * cancel between files and decides whether a failed extraction is retried. Observers receive
 * progress, reset and confirm calls along the way.
 */
package com.mathworks.install;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.mathworks.install.archive.Archive;
import com.mathworks.install.archive.ArchiveReader;
import com.mathworks.install.resources.InstallResourceKeys;
import com.mathworks.install.status.InstallStatusObserver;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

final class ComponentInstallerImpl implements ComponentInstaller {
    private final ComponentSourceContainer componentSourceContainer;
    private final ArchiveReader archiveReader;
    private final InstalledProductData fileList;
    private final IO ioUtil;
    private final AppLogger logger;
    /**
     * Progress units reported to each observer for every file deleted during uninstall; injected
     * under the name uninstallStatusFactor.
     */
    private long statusFactor;

    @Inject
    ComponentInstallerImpl(@Named("uninstallStatusFactor") final Long statusFactor,
                           final ComponentSourceContainer componentSourceContainer,
                           final ArchiveReader archiveReader,
                           final InstalledProductData fileList,
                           final IO ioUtil,
                           final AppLogger logger) {
        this.statusFactor = statusFactor;
        this.componentSourceContainer = componentSourceContainer;
        this.archiveReader = archiveReader;
        this.fileList = fileList;
        this.ioUtil = ioUtil;
        this.logger = logger;
    }

    @Override
    public void installComponents(final File copyDirectory,
                                  final InstallableComponent[] installables,
                                  final InstallFlowControlHandler flowControlHandler,
                                  final InstallStatusObserver... observers)
        throws IOException, InterruptedException {
        // Each archive key maps to the file names of the requested components assigned to it;
        // archives holding none are absent, so only archives with requested entries are opened.
        final Map<File, String[]> componentEntriesBySource = componentSourceContainer.getComponentEntriesBySource(installables);
        final Set<File> archives = componentEntriesBySource.keySet();

        for (final File archive : archives) {
            final String[] componentFileNames = componentEntriesBySource.get(archive);
            extractArchive(copyDirectory, flowControlHandler, archive, componentFileNames, observers);
        }
    }

    @Override
    public void uninstallComponents(final File targetDirectory,
                                    InstallableComponent[] uninstallables,
                                    final InstallFlowControlHandler flowControlHandler,
                                    final InstallStatusObserver... observers)
        throws InterruptedException, IOException {
        for (final InstallableComponent uninstallable : uninstallables) {
            final String componentName = uninstallable.getComponentData().getName();

            // Observers hear about the component before any of its files are deleted.
            for (final InstallStatusObserver observer : observers) {
                observer.removeComponent(componentName);
            }

            for (final String file : fileList.getNonSharedFiles(componentName, targetDirectory.getAbsolutePath())) {
                // Checked before each deletion, so a pause waits and a cancel stops the loop
                // between files; files already deleted stay deleted.
                flowControlHandler.checkTaskState();

                final File nonSharedFile = new File(targetDirectory, file);
                ioUtil.deleteFile(nonSharedFile);

                for (final InstallStatusObserver observer : observers) {
                    observer.removeFile(nonSharedFile);
                    observer.updateUnits(statusFactor);
                }
            }

            // Runs only after all of the component's files are deleted; an exception part way
            // through skips it, and the component stays in the list.
            fileList.removeComponent(componentName, targetDirectory.getAbsolutePath());
        }
    }

    private void extractArchive(final File copyDirectory,
                                final InstallFlowControlHandler flowControlHandler,
                                final File archive,
                                final String[] componentEntries,
                                final InstallStatusObserver... observers)
        throws InterruptedException, IOException {
        Archive currentArchive = null;

        try {
            currentArchive = archiveReader.openArchive(archive);
            currentArchive.extract(copyDirectory, componentEntries, flowControlHandler, observers);
        }
        catch (final IOException ioe) {
            // The handler decides whether to retry; its message names the archive, the error text
            // and the log path.
            if (flowControlHandler.shouldRetry(
                    InstallResourceKeys.EXTRACT_TITLE.getString(),
                    InstallResourceKeys.INSTALL_RETRY_MESSAGE.getString(archive.getAbsolutePath(),
                            ioe.getMessage(), logger.getPath()),
                    ioe)) {
                for (final InstallStatusObserver observer : observers) {
                    // Progress from the failed attempt is cleared before the retry reports again.
                    observer.reset();
                }

                // Retries with the same arguments as many times as the handler agrees. The nested
                // call sends its own confirm, so the return keeps this call from sending a second
                // one.
                extractArchive(copyDirectory, flowControlHandler, archive, componentEntries, observers);
                return;
            }
            else {
                // When the handler declines, the original exception propagates and observers get
                // neither reset nor confirm.
                throw ioe;
            }
        }
        finally {
            if (currentArchive != null) {
                // Runs whether extraction succeeded, was retried or rethrew; on a retry it runs
                // only after the nested call has finished.
                currentArchive.closeQuietly();
            }
        }

        // Reached only when this attempt extracted without an IOException.
        for (final InstallStatusObserver observer : observers) {
            observer.confirm();
        }
    }
}
