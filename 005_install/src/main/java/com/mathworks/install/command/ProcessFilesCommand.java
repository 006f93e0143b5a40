/*
 * Runs a FileProcessor over a file list worked out afresh from the source folder on every execute
 * and undo. The installation root is passed along to each call. Undo walks the files in the same
 * order as execute, not in reverse.
 */
package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;

import java.io.File;
import java.io.IOException;

/**
 * Applies a FileProcessor to the named files of a source folder, or to every file its filter
 * accepts when no names are given. The installation root is the destination.
 */
final class ProcessFilesCommand implements Command {
    private final DirectoryResolver sourceResolver;
    private final FileProcessor fileProcessor;
    private final String[] fileNames;

    /**
     * The folder string is resolved against the installation root when the command runs, not when
     * it is built.
     */
    ProcessFilesCommand(final FileProcessor fileProcessor, final String directory, final String... fileNames) {
        this(new InstallationRootDirectoryResolver(directory), fileProcessor, fileNames);
    }

    ProcessFilesCommand(final DirectoryResolver sourceResolver, final FileProcessor fileProcessor, final String... fileNames) {
        this.sourceResolver = sourceResolver;
        this.fileProcessor = fileProcessor;
        // Copied so that later changes to the caller's array cannot change which files are
        // processed.
        this.fileNames = fileNames.clone();
    }

    public void execute(final String arch, final File installRoot, final InstallFlowControlHandler handler)
            throws IOException, InterruptedException {
        for (final File file : getFiles(installRoot)) {
            // Called before every file rather than once per command, so the handler's state check
            // runs between files.
            handler.checkTaskState();
            fileProcessor.processFile(file, installRoot, handler);
        }
    }

    public void undo(final String arch, final File installRoot, final InstallFlowControlHandler handler)
            throws IOException, InterruptedException {
        for (final File file : getFiles(installRoot)) {
            handler.checkTaskState();
            fileProcessor.undoProcessFile(file, installRoot, handler);
        }
    }

    private File[] getFiles(final File installRoot) {
        final File sourceDirectory = sourceResolver.resolveDirectory(installRoot);
        if (fileNames.length == 0) {
            final File[] files = sourceDirectory.listFiles(fileProcessor.getFilenameFilter());
            // listFiles gives null when the folder is missing or is not a directory; the empty
            // array then makes execute and undo do nothing.
            return files == null ? new File[0] : files;
        }
        final File[] files = new File[fileNames.length];
        for (int i = 0; i < fileNames.length; i++) {
            // Named files are not checked for existence: folder "bin" with names a and b under
            // root /r gives /r/bin/a and /r/bin/b.
            files[i] = new File(sourceDirectory, fileNames[i]);
        }
        return files;
    }
}
