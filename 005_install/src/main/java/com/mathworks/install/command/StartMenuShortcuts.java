/*
 * Creates application shortcuts in the Start Menu and exposes its folder.
 */
package com.mathworks.install.command;

import java.io.File;

public interface StartMenuShortcuts {

    void createShortcutInStartMenuFolder(File shortcutDestination, String shortcutName, String applicationFolderName, String appRelease);

    File getStartMenuFolder();
}
