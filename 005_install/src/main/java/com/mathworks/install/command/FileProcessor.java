package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

/**
 * Work done on each file of a ProcessFilesCommand, and its reversal.
 */
interface FileProcessor {
    void processFile(File sourceFile, File destinationDirectory, InstallFlowControlHandler handler)
            throws IOException, InterruptedException;

    void undoProcessFile(File sourceFile, File destinationDirectory, InstallFlowControlHandler handler)
            throws IOException, InterruptedException;

    /**
     * Selects the files of the source folder when the command names none.
     */
    FilenameFilter getFilenameFilter();
}
