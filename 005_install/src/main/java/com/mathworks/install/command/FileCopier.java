/*
 * Copies a file or a whole directory into a folder chosen by a DirectoryResolver, and on undo
 * deletes that copy. The resolver maps the destination directory supplied by the caller to the
 * actual target folder, so one copier serves both system-directory and installation-root copies.
 * Copy failures go to the flow-control handler instead of being thrown, and the copier exposes the
 * filename filter it was built with.
 */
package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import org.apache.commons.io.filefilter.FileFilterUtils;

final class FileCopier implements FileProcessor {
    private final IO myIO;
    private final DirectoryResolver directoryResolver;
    private final FilenameFilter filenameFilter;
    private final AppLogger appLogger;

    FileCopier(final IO theIO, final DirectoryResolver theDirectoryResolver,
               final AppLogger theAppLogger) {
        // With no filter given, it uses the commons-io file filter, which accepts regular files
        // and rejects directories.
        this(theIO, theDirectoryResolver, FileFilterUtils.fileFileFilter(), theAppLogger);
    }

    FileCopier(final IO theIO,
               final DirectoryResolver theDirectoryResolver,
               final FilenameFilter theFilter,
               final AppLogger theAppLogger) {
        this.myIO = theIO;
        this.directoryResolver = theDirectoryResolver;
        this.filenameFilter = theFilter;
        this.appLogger = theAppLogger;
    }

    /**
     * Process a single file.
     *
     * @param sourceFile           source file
     * @param destinationDirectory destination directory
     * @param interactiveFinder    control handler
     * @throws java.io.IOException         exception
     * @throws InterruptedException exception
     */
    public void processFile(final File sourceFile,
                            final File destinationDirectory,
                            final InstallFlowControlHandler interactiveFinder)
            throws IOException, InterruptedException {
        copyFile(sourceFile, destinationDirectory, interactiveFinder);
    }

    private void copyFile(final File sourceFile,
                          final File destinationDirectory,
                          final InstallFlowControlHandler interactiveFinder) {
        // The resolver may disregard destinationDirectory entirely; the Windows system-directory
        // resolver always returns the native system directory.
        final File systemDirectory = directoryResolver.resolveDirectory(destinationDirectory);
        // The copy keeps the source's own name, e.g. source rt/foo.dll with resolved folder sys
        // gives sys/foo.dll.
        final File destinationFile = new File(systemDirectory, sourceFile.getName());
        appLogger.debugMsg("copyFile " + sourceFile.getAbsolutePath() + " to " +
                           destinationFile.getAbsolutePath());
        try {
            // A directory source goes through IO.copyDirectory; anything else goes through
            // IO.copyFile.
            if (sourceFile.isDirectory()) {
                myIO.copyDirectory(sourceFile, destinationFile);
            } else {
                myIO.copyFile(sourceFile, destinationFile);
            }
        } catch (IOException e) {
            // The IOException is passed to the handler's alert and not rethrown, so processFile
            // returns normally after a failed copy.
            interactiveFinder.alert(e);
        }
    }

    /**
     * Undo the processing of a single file by deleting the copy, if it was
     * copied into the destination directory itself.
     *
     * @param sourceFile           source file
     * @param destinationDirectory destination directory
     * @param interactiveFinder    control handler
     * @throws InterruptedException exception
     */
    public void undoProcessFile(final File sourceFile,
                                final File destinationDirectory,
                                final InstallFlowControlHandler interactiveFinder)
            throws InterruptedException {
        deleteFileIfCopiedToDestinationFolder(sourceFile, destinationDirectory, interactiveFinder);
    }

    private void deleteFileIfCopiedToDestinationFolder(
            final File sourceFile,
            final File destinationDirectory,
            final InstallFlowControlHandler interactiveFinder) {
        final File systemDirectory = directoryResolver.resolveDirectory(destinationDirectory);
        // File.equals compares abstract paths, so a destination spelled differently from the
        // resolved folder, such as relative against absolute, counts as different and nothing is
        // deleted.
        if (systemDirectory.equals(destinationDirectory)) {
            final File filePath = new File(systemDirectory, sourceFile.getName());
            appLogger.debugMsg("delete " + sourceFile.getAbsolutePath() + " from " +
                               destinationDirectory.getAbsolutePath());
            // The log line names the source path, but the path deleted is the copy inside the
            // resolved folder.
            myIO.deleteFile(filePath);
        }
    }

    /**
     * Return the filename filter for this file processor.
     *
     * @return the filter
     */
    public FilenameFilter getFilenameFilter() {
        return filenameFilter;
    }
}
