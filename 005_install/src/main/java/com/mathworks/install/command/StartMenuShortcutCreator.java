/*
 * Creates a Start Menu shortcut to each processed file and removes it on undo, handing the
 * platform work to StartMenuShortcuts. processFile passes the target file, shortcut name, folder
 * name and release straight to createShortcutInStartMenuFolder. Undo ignores the file argument and
 * deletes the shortcut entry named shortcutName in the application folder, then that folder and
 * the folders between it and the Start Menu folder.
 */
package com.mathworks.install.command;

import com.mathworks.install.InstallFlowControlHandler;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import org.apache.commons.io.filefilter.FileFilterUtils;

final class StartMenuShortcutCreator implements FileProcessor {

    private final String shortcutName;
    private final String applicationFolderName;
    private String appRelease;
    private final AppLogger theLogger;
    private final IO io;
    private final StartMenuShortcuts startMenuShortcuts;

    StartMenuShortcutCreator(
            String shortcutName,
            String applicationFolderName,
            String appRelease,
            AppLogger theLogger,
            IO io,
            StartMenuShortcuts startMenuShortcuts){
        this.shortcutName = shortcutName;
        this.applicationFolderName = applicationFolderName;
        this.appRelease = appRelease;
        this.theLogger = theLogger;
        this.io = io;
        this.startMenuShortcuts = startMenuShortcuts;
    }


    @Override
    public void processFile(File file,
                            File controlFileDirectory,
                            InstallFlowControlHandler controlHandler)
            throws IOException,
            InterruptedException {

        theLogger.logMsg("Creating Start Menu shortcut: " + shortcutName);
        theLogger.debugMsg("target: " + file.getAbsolutePath() + "; location: " + applicationFolderName + " ;shortcut name: " + shortcutName);
        startMenuShortcuts.createShortcutInStartMenuFolder(file, shortcutName, applicationFolderName, appRelease);

    }

    @Override
    public void undoProcessFile(File file, File controlFileDirectory, InstallFlowControlHandler controlHandler) throws IOException, InterruptedException {
          theLogger.logMsg("Deleting start menu shortcut");
          deleteStartMenuShortcut(shortcutName,applicationFolderName);

    }

    /**
     * If location resolves to the Start Menu folder itself, only the shortcut entry is removed and
     * the Start Menu folder is kept.
     */
    private void deleteStartMenuShortcut(String name, String location) throws IOException {
        final File startMenuFolder = startMenuShortcuts.getStartMenuFolder();
        final File appFolder = new File(startMenuFolder, location);

        final File deleteMe = new File(appFolder, name);
        deleteMe.delete();
        theLogger.logMsg("deleting " + appFolder.getAbsolutePath());
        if(!startMenuFolder.equals(appFolder)) {
            io.deleteDirectory(appFolder);

            // remove the intermediate folders between the application folder and the start menu folder
            File appFolderParent = appFolder.getParentFile();
            // For location "A\B", B is removed by deleteDirectory, then A is tried and the loop
            // stops at the Start Menu folder; File.delete does not remove a non-empty directory,
            // so a parent that still holds other entries stays. The loop relies on location lying
            // under startMenuFolder to reach it.
            while (!appFolderParent.equals(startMenuFolder)) {
                appFolderParent.delete();
                appFolderParent = appFolderParent.getParentFile();
            }
        }

    }

    @Override
    public FilenameFilter getFilenameFilter() {
        // Admits only regular files, so directories are never handed to processFile.
        return FileFilterUtils.fileFileFilter();
    }
}
